package net.minecraft;

/** Stand-in for Minecraft's ChatHud (class_338): prints each chat line as shown. */
public class class_338 {

    public void method_44811(class_2561 message, class_7469 signature, class_7591 indicator) {
        System.out.println("[CHAT] " + message);
    }
}
