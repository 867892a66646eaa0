/*
 * Helpers for building rank text. A static block looks up the style method that sets a font
 * through reflection, and applyWTLFont uses it to switch a style to the mod's rank_icons font. Two
 * fixed maps give each category an icon and a color. getRankPrefix builds the icon-plus-tier
 * prefix that ends in " | ".
 */
package de.renlalor.tiertagger.utils;

import de.renlalor.tiertagger.discord.models.UserRank;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class FormatUtils {

    private static Method withFontMethod;
    static {
        // The lookup tries one name and then a second. If both fail, withFontMethod stays null,
        // and applyWTLFont then returns styles unchanged.
        try {
            withFontMethod = class_2583.class.getMethod("withFont", class_2960.class);
        } catch (Exception e1) {
            try {
                withFontMethod = class_2583.class.getMethod("method_27704", class_2960.class);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Map.of gives immutable maps that throw on a null key, so callers must pass a non-null
     * category, as getRankPrefix checks before its lookups.
     */
    public static final Map<String, class_124> CATEGORY_COLORS = Map.of(
            "mace", class_124.field_1076,
            "uhc", class_124.field_1061,
            "sword", class_124.field_1075,
            "crystal", class_124.field_1064,
            "cart", class_124.field_1079,
            "pot", class_124.field_1079,
            "smp", class_124.field_1065,
            "axe", class_124.field_1060,
            "nethpot", class_124.field_1063);

    public static final Map<String, String> CATEGORY_ICONS = Map.of(
            "mace", "\uD83D\uDD28", // 🔨
            "uhc", "\uD83D\uDC9B", // 💛
            "sword", "\uD83D\uDDE1", // 🗡
            "crystal", "\u2B50", // ⭐
            "cart", "\uD83E\uDDE8", // 🧨
            "pot", "\uD83E\uDDEA", // 🧪
            "smp", "\uD83D\uDEE1", // 🛡
            "axe", "\uD83E\uDE93", // 🪓
            "nethpot", "\uD83D\uDD25" // 🔥
    );

    public static class_2583 applyWTLFont(class_2583 style) {
        if (withFontMethod == null)
            return style;
        try {
            // The font id is "wtl-tiertagger:rank_icons". If the call fails, the style is returned
            // as it was, so the icon still shows, only in the default font.
            return (class_2583) withFontMethod.invoke(style, class_2960.method_60655("wtl-tiertagger", "rank_icons"));
        } catch (Exception e) {
            return style;
        }
    }

    public static class_2561 getRankPrefix(UserRank rank, String category) {
        // A null return means there is no prefix to show, both for missing input and for a
        // category the player has no tier in.
        if (rank == null || category == null)
            return null;

        String tier = rank.getRankForCategory(category);
        if (tier == null)
            return null;

        class_5250 prefix = class_2561.method_43473();

        // Unknown categories get a fallback icon and color instead of failing.
        String iconChar = CATEGORY_ICONS.getOrDefault(category, "\u2753");
        class_124 color = CATEGORY_COLORS.getOrDefault(category, class_124.field_1068);

        // Category icon in its color
        prefix.method_10852(class_2561.method_43470(iconChar + " ").method_27692(color));

        // Simplify Unranked to U
        String displayTier = tier;
        // After this step "Unranked" in any letter case becomes "U", so the first color branch
        // below catches it, while the later checks still test the original tier text.
        if (tier.equalsIgnoreCase("Unranked")) {
            displayTier = "U";
        }

        // Tier color
        class_5250 tierText = class_2561.method_43470(displayTier);
        if (displayTier.equals("U")) {
            tierText.method_27692(class_124.field_1080);
        } else if (tier.contains("1")) {
            tierText.method_27692(class_124.field_1065);
        } else if (tier.contains("2")) {
            tierText.method_27692(class_124.field_1068);
        } else if (tier.contains("3")) {
            tierText.method_27692(class_124.field_1065);
        } else {
            tierText.method_27692(class_124.field_1080);
        }

        prefix.method_10852(tierText);
        // The trailing separator keeps the prefix apart from whatever text is appended after it.
        prefix.method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1063));

        return prefix;
    }
}
