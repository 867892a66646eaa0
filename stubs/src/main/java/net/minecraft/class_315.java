package net.minecraft;

/** Stand-in for Minecraft's GameOptions (class_315): the perspective and whether the HUD is hidden (F1). */
public class class_315 {

    public boolean field_1842;
    class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() {
        return perspective;
    }
}
