/*
 * Adds the rank prefix to a player's list entry name when class_640's getDisplayName returns. The
 * name is read from the object returned by method_2966 using reflection. It calls name() or,
 * failing that, getName(), so either accessor shape works. Any missing profile, name, rank or
 * prefix, or any exception, leaves the returned value as it was.
 */
package de.renlalor.tiertagger.mixin;

import de.renlalor.tiertagger.config.ModConfig;
import de.renlalor.tiertagger.data.RankCache;
import de.renlalor.tiertagger.discord.models.UserRank;
import de.renlalor.tiertagger.utils.FormatUtils;

import java.lang.reflect.Method;

import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Priority 1001 sits just above Mixin's default of 1000.
 */
@Mixin(value = class_640.class, priority = 1001)
public class PlayerListEntryMixin {

    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    public void addPrefixToTab(CallbackInfoReturnable<class_2561> cir) {
        // Skip all processing if the mod or tab prefixes are disabled
        if (!ModConfig.get().modEnabled || !ModConfig.get().showInTab)
            return;

        try {
            class_640 entry = (class_640) (Object) this;
            // No profile means there is no name to look up, so the entry is left alone.
            if (entry.method_2966() == null)
                return; // Safety check

            String playerName = null;
            try {
                // Read the profile name reflectively: name() first, then getName()
                Object profile = entry.method_2966();
                try {
                    // Tries name() first; only a NoSuchMethodException moves on to getName().
                    Method nameMethod = profile.getClass().getMethod("name");
                    playerName = (String) nameMethod.invoke(profile);
                } catch (NoSuchMethodException e) {
                    Method getNameMethod = profile.getClass().getMethod("getName");
                    // If getName() is also missing, or either call or the String cast fails, the
                    // outer catch returns without changes.
                    playerName = (String) getNameMethod.invoke(profile);
                }
            } catch (Exception ex) {
                // Suppress all exceptions to prevent mod crash
                return;
            }

            if (playerName == null)
                return;

            // The lookup does not block; an entry shows no prefix until its fetch has finished.
            UserRank rank = RankCache.getInstance().getPlayer(playerName);
            if (rank == null)
                return;

            class_2561 prefix = FormatUtils.getRankPrefix(rank,
                    ModConfig.get().selectedCategory);
            if (prefix == null)
                return;

            class_5250 newName = class_2561.method_43473();
            newName.method_10852(prefix);

            class_2561 original = cir.getReturnValue();
            if (original != null) {
                newName.method_10852(original);
            } else {
                // With no original display name, the plain profile name is turned into text with
                // method_43470 and appended after the prefix.
                newName.method_10852(class_2561.method_43470(playerName));
            }
            // Any exception up to here is caught below, and the return value is left as the
            // original method produced it.
            cir.setReturnValue(newName);

        } catch (Exception e) {
            // Silent fail
        }
    }
}
