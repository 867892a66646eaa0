/*
 * Imitates a Minecraft screen that keeps its widgets in one list and draws them in order.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen (class_437): a titled set of widgets that the client shows. */
public abstract class class_437 {

    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    final List<class_4068> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    protected void method_25426() {
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        // Makes a fresh text renderer, where Minecraft takes the client's own.
        this.field_22793 = new class_327();
        method_25426();
    }

    protected void method_37067() {
        children.clear();
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 child : children) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /**
     * Draws nothing, while Minecraft's screen draws its background here.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
