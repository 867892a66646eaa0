package de.renlalor.tiertagger.fabric;

import de.renlalor.tiertagger.config.ModConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod initializer for WTL TierTagger.
 * Handles server-side (common) initialization.
 */
public class WTLModInitializer implements ModInitializer {

    /**
     * The mod identifier used throughout the mod.
     */
    public static final String MOD_ID = "wtl-tiertagger";

    /**
     * Logger for the mod.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Loads the config at startup so later ModConfig.get() calls return the saved values.
     */
    @Override
    public void onInitialize() {
        // Load configuration
        ModConfig.load();

        LOGGER.info("WTL TierTagger initialized!");
    }
}
