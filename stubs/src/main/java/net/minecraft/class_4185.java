/*
 * Imitates a Minecraft button: the builder returns one button made up front, and pressing it runs
 * the stored action.
 */
package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget (class_4185): a labelled button that runs its action when pressed. */
public class class_4185 implements class_364, class_4068, class_6379 {

    private final class_4241 onPress;
    private class_2561 message;

    private class_4185(class_2561 message, class_4241 onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(new class_4185(message, onPress));
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25306() {
        onPress.onPress(this);
    }

    /** Draws the button's label. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        System.out.println("[" + message + "]");
    }

    /** Stand-in for ButtonWidget.Builder. */
    public static class class_7840 {

        private final class_4185 button;

        private class_7840(class_4185 button) {
            this.button = button;
        }

        /**
         * Ignores the position and size, whereas Minecraft's builder sets the button's bounds from
         * them.
         */
        public class_7840 method_46434(int x, int y, int width, int height) {
            return this;
        }

        public class_4185 method_46431() {
            return button;
        }
    }

    /** Stand-in for ButtonWidget.PressAction. */
    public interface class_4241 {

        void onPress(class_4185 button);
    }
}
