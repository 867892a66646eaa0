/*
 * Rewrites incoming chat lines shaped like "<Name> text" so the player's rank prefix appears in
 * front of them. The message argument is replaced before the chat method's body sees it. The rank
 * comes from RankCache, which never blocks. A player's first messages therefore pass through
 * unchanged until the background fetch finishes.
 */
package de.renlalor.tiertagger.mixin;

import de.renlalor.tiertagger.config.ModConfig;
import de.renlalor.tiertagger.data.RankCache;
import de.renlalor.tiertagger.discord.models.UserRank;
import de.renlalor.tiertagger.utils.FormatUtils;

import net.minecraft.class_2561;
import net.minecraft.class_338;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_338.class)
public class ChatHudMixin {

    /**
     * HEAD with argsOnly means whatever this returns replaces the message parameter for the rest
     * of the original method.
     */
    @ModifyVariable(method = "addMessage(Lnet/minecraft/text/Text;Lnet/minecraft/network/message/MessageSignatureData;Lnet/minecraft/client/gui/hud/MessageIndicator;)V", at = @At("HEAD"), argsOnly = true)
    private class_2561 addPrefixToChatMessage(class_2561 message) {
        // Skip all processing if the mod or chat prefixes are disabled
        if (!ModConfig.get().modEnabled || !ModConfig.get().showInChat)
            return message;
        // Any Throwable falls back to the original message, so a lookup or formatting error cannot
        // stop the line from showing.
        try {
            // Check if it's a player message pattern "<Name> Content"
            String content = message.getString();

            // Simple heuristic for player chat: starts with < and contains >
            if (!content.startsWith("<") || !content.contains(">"))
                return message;

            // Example: "<Steve> hi" gives endBracket 6, and substring(1, 6) gives "Steve". The
            // first '>' is used even if more follow.
            int endBracket = content.indexOf(">");
            String playerName = content.substring(1, endBracket);

            // Null until this name's fetch has completed.
            UserRank rank = RankCache.getInstance().getPlayer(playerName);
            if (rank == null)
                return message;

            class_2561 prefix = FormatUtils.getRankPrefix(rank, ModConfig.get().selectedCategory);
            if (prefix == null)
                return message;

            // Prepend prefix
            class_5250 newMessage = class_2561.method_43473();
            newMessage.method_10852(prefix);
            // The original text keeps its own "<Name>" part, so only the prefix is new.
            newMessage.method_10852(message); // Appends original message (which includes <Name> ...)

            return newMessage;

        } catch (Throwable t) {
            return message;
        }
    }
}
