package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's Text (class_2561); translations come from a one-entry language table. */
public interface class_2561 {

    static class_5250 method_43473() {
        return new class_5250("");
    }

    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(Map.of("gui.done", "Done").getOrDefault(key, key));
    }

    String getString();
}
