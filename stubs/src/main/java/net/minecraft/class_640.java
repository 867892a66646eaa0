package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's PlayerListEntry (class_640): a TAB list entry; the server set no display name. */
public class class_640 {

    private final GameProfile profile;

    public class_640(GameProfile profile, boolean secureChatEnforced) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    public class_2561 method_2971() {
        return null;
    }
}
