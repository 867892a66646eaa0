package de.renlalor.tiertagger.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import de.renlalor.tiertagger.rendering.WTLConfigScreen;

/**
 * Integrates with Mod Menu to provide an in-game configuration button.
 */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu supplies the parent screen, and it is passed unchanged to WTLConfigScreen.
        return parent -> new WTLConfigScreen(parent);
    }
}
