/*
 * Client-side entry point for the mod loader; its initialization hook does nothing.
 */
package de.renlalor.tiertagger.fabric;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client-side initialization for WTL TierTagger.
 */
public class WTLClientModInitializer implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
