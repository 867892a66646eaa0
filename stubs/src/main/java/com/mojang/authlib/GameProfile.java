package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for authlib's GameProfile: a player's profile, of which only the name is read. */
public class GameProfile {

    private final String name;

    /**
     * The id is dropped, unlike authlib's GameProfile, which keeps it for getId().
     */
    public GameProfile(UUID id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
