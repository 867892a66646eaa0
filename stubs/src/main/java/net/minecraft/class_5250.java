/*
 * Imitates Minecraft's mutable text, keeping a string, a style and appended texts.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/** Stand-in for Minecraft's MutableText (class_5250): a string, its style and the texts appended to it. */
public class class_5250 implements class_2561 {

    private final String string;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = new class_2583("", null, null);

    class_5250(String string) {
        this.string = string;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            method_27692(formatting);
        }
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(string);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    /** The text as shown: each piece behind its style's codes. */
    @Override
    public String toString() {
        // Puts the style's text ahead of the string, unlike Minecraft, whose toString gives a
        // debug description of the content, siblings and style.
        StringBuilder builder = new StringBuilder(style + string);
        siblings.forEach(builder::append);
        return builder.toString();
    }
}
