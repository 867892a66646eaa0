package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's API: a mod's `modmenu` entrypoint, which hands Mod Menu its config screen. */
public interface ModMenuApi {

    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
