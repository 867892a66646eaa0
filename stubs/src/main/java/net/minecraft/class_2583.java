package net.minecraft;

/** Stand-in for Minecraft's Style (class_2583): formatting codes, an RGB colour and a font. */
public class class_2583 {

    private final String formatting;
    private final Integer color;
    private final class_2960 font;

    class_2583(String formatting, Integer color, class_2960 font) {
        this.formatting = formatting;
        this.color = color;
        this.font = font;
    }

    class_2583 withFormatting(class_124 code) {
        return new class_2583(formatting + code, color, font);
    }

    public class_2583 method_36139(int color) {
        return new class_2583(formatting, color, font);
    }

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(formatting, color, font);
    }

    @Override
    public String toString() {
        // Prints codes, #RRGGBB and {font}, not Minecraft's Style{...} field listing.
        return formatting + (color == null ? "" : String.format("#%06X", color)) + (font == null ? "" : "{" + font + "}");
    }
}
