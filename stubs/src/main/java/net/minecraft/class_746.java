package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player. */
public class class_746 extends class_1657 {

    class_746(GameProfile profile) {
        super(profile);
    }
}
