package net.minecraft;

/** Stand-in for Minecraft's DrawContext (class_332): prints each text drawn; fills draw nothing. */
public class class_332 {

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        System.out.println(text);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        System.out.println(text);
        // Returns x unchanged; Minecraft returns the x where the text ends.
        return x;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }
}
