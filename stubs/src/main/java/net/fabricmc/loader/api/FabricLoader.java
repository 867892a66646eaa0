package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.Knot;

/** Stand-in for Fabric Loader's API: the game's config folder and the mods' entrypoints. */
public interface FabricLoader {

    static FabricLoader getInstance() {
        return Knot.INSTANCE;
    }

    Path getConfigDir();

    <T> List<T> getEntrypoints(String key, Class<T> type);
}
