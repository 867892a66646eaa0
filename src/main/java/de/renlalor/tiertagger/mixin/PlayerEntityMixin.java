/*
 * After class_1657's getDisplayName returns, puts the player's rank prefix in front of the
 * returned name. The cache key is the string form of method_5477. Nothing changes when the mod or
 * the name-tag option is off, or when no rank or prefix is available yet.
 */
package de.renlalor.tiertagger.mixin;

import de.renlalor.tiertagger.config.ModConfig;
import de.renlalor.tiertagger.data.RankCache;
import de.renlalor.tiertagger.discord.models.UserRank;
import de.renlalor.tiertagger.utils.FormatUtils;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    public void addPrefixToNametag(CallbackInfoReturnable<class_2561> cir) {
        // Both flags are read on every call, so changing the config takes effect at once.
        if (!ModConfig.get().modEnabled)
            return;
        if (!ModConfig.get().showInNametag)
            return;

        class_1657 player = (class_1657) (Object) this;
        String playerName = player.method_5477().getString();

        // Runs on every display-name request; the first requests start a fetch and get null.
        UserRank rank = RankCache.getInstance().getPlayer(playerName);

        if (rank != null) {
            class_2561 prefix = FormatUtils.getRankPrefix(rank, ModConfig.get().selectedCategory);
            if (prefix != null) {
                class_5250 newName = class_2561.method_43473();
                newName.method_10852(prefix);
                class_2561 original = cir.getReturnValue();
                // If the original return was null, the method_5477 text stands in for it after the
                // prefix.
                if (original != null) {
                    newName.method_10852(original);
                } else {
                    newName.method_10852(player.method_5477());
                }
                cir.setReturnValue(newName);
            }
        }
    }
}
