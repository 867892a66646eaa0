/*
 * Keeps the mod's settings in one shared instance whose public fields other code reads and sets
 * directly, and stores it as pretty-printed JSON named after the mod ID in Fabric's config folder.
 * load swaps in what Gson reads, or writes the defaults when there is no file; save writes the
 * current instance back. Read and write errors are only logged, and the instance stays as it was.
 */
package de.renlalor.tiertagger.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.renlalor.tiertagger.fabric.WTLModInitializer;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's settings, stored as wtl-tiertagger.json in the game's config folder.
 */
public class ModConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig instance = new ModConfig();

    public boolean modEnabled = true;
    public boolean showInChat = true;
    public boolean showInTab = true;
    public boolean showInNametag = true;
    public String selectedCategory = "sword";
    public String discordApiUrl = "http://localhost:8787/";

    public static ModConfig get() {
        return instance;
    }

    private static Path getFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(WTLModInitializer.MOD_ID + ".json");
    }

    /**
     * Reads the config file, or writes the defaults when there is none.
     */
    public static void load() {
        Path file = getFile();
        if (!Files.exists(file)) {
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson fills an object made by the no-argument constructor, so keys missing from the
            // file keep the defaults above; the tests write only discordApiUrl plus the settings
            // they change.
            ModConfig read = GSON.fromJson(reader, ModConfig.class);
            // An empty or blank file gives null here, which keeps the current instance.
            if (read != null) {
                instance = read;
            }
        } catch (Exception e) {
            WTLModInitializer.LOGGER.error("Failed to read " + file + ": " + e.getMessage());
        }
    }

    public static void save() {
        try {
            Files.writeString(getFile(), GSON.toJson(instance));
        } catch (Exception e) {
            WTLModInitializer.LOGGER.error("Failed to save the config: " + e.getMessage());
        }
    }
}
