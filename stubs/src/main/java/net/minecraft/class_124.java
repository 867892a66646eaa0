package net.minecraft;

/** Stand-in for Minecraft's Formatting (class_124): a formatting code and its colour. */
public enum class_124 {
    /**
     * Only twelve of Minecraft's twenty-two formatting values exist in this stub.
     */
    field_1065('6', 0xFFAA00), field_1067('l', null), field_1068('f', 0xFFFFFF), field_1063('8', 0x555555),
    field_1080('7', 0xAAAAAA), field_1056('o', null), field_1076('d', 0xFF55FF), field_1061('c', 0xFF5555),
    field_1075('b', 0x55FFFF), field_1064('5', 0xAA00AA), field_1079('4', 0xAA0000), field_1060('a', 0x55FF55);

    private final char code;
    private final Integer color;

    class_124(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public Integer method_532() {
        return color;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
