package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's PlayerEntity (class_1657): a player named by its profile. */
public abstract class class_1657 extends class_1309 {

    private final GameProfile profile;

    protected class_1657(GameProfile profile) {
        this.profile = profile;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /**
     * Gives the plain name, unlike Minecraft, whose display name adds team decoration and a hover
     * event.
     */
    public class_2561 method_5476() {
        return method_5477();
    }
}
