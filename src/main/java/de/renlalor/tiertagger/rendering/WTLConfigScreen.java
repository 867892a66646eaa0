/*
 * A settings screen with two tabs, Settings and Rankings, plus a Done button that returns to the
 * screen it was opened from. The tab buttons store the chosen tab in currentTab and rebuild all
 * widgets through method_25426, and the render and background methods read the same field to
 * decide what to draw. The Settings tab holds toggle buttons and a category cycler that write into
 * ModConfig and save at once. The Rankings tab adds no widgets and instead draws the player model
 * and the cached ranks on every frame.
 */
package de.renlalor.tiertagger.rendering;

import de.renlalor.tiertagger.config.ModConfig;
import de.renlalor.tiertagger.data.RankCache;
import de.renlalor.tiertagger.discord.models.UserRank;
import de.renlalor.tiertagger.utils.FormatUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5250;

public class WTLConfigScreen extends class_437 {

    private final class_437 parent;

    /**
     * The order of this list sets both the cycling order of the Display Category button and the
     * row order in the rankings list.
     */
    private static final List<String> CATEGORIES = Arrays.asList(
            "mace", "uhc", "sword", "crystal", "cart", "pot", "smp", "axe", "nethpot");

    private enum Tab {
        SETTINGS, RANKINGS
    }

    /**
     * Shared by method_25426, method_25394 and method_25420, so it must be set before the screen
     * is rebuilt.
     */
    private Tab currentTab = Tab.SETTINGS;

    public WTLConfigScreen(class_437 parent) {
        super(class_2561.method_43470("WTL Configuration")
                .method_27695(class_124.field_1065, class_124.field_1067));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Clearing first matters because tab switches call this method again, and without it the
        // widgets of both tabs would pile up.
        this.method_37067();
        int centerX = this.field_22789 / 2;
        int tabY = 40;

        // Tab Buttons
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Settings"), button -> {
            currentTab = Tab.SETTINGS;
            // Rebuilding is what swaps the tab's widgets, since the tab only changes the widgets
            // added below.
            this.method_25426();
        }).method_46434(centerX - 105, tabY, 100, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Rankings"), button -> {
            currentTab = Tab.RANKINGS;
            this.method_25426();
        }).method_46434(centerX + 5, tabY, 100, 20).method_46431());

        if (currentTab == Tab.SETTINGS) {
            initSettingsTab(centerX);
        } else {
            initRankingsTab(centerX);
        }

        // Done Button
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), (button) -> {
            // Returns to the screen this one was built with rather than closing outright.
            this.field_22787.method_1507(parent);
        }).method_46434(centerX - 100, this.field_22790 - 30, 200, 20).method_46431());
    }

    private void initSettingsTab(int centerX) {
        // Rows are 25 apart: the toggles sit at 75, 100, 125 and 150, and the category button at
        // 180 ends at 200, inside the background box drawn up to 205.
        int y = 75;

        addToggle(centerX - 100, y, "Mod Enabled", ModConfig.get().modEnabled, val -> ModConfig.get().modEnabled = val);
        y += 25;
        addToggle(centerX - 100, y, "Chat Prefix", ModConfig.get().showInChat, val -> ModConfig.get().showInChat = val);
        y += 25;
        addToggle(centerX - 100, y, "TAB Prefix", ModConfig.get().showInTab, val -> ModConfig.get().showInTab = val);
        y += 25;
        addToggle(centerX - 100, y, "Nametag Prefix", ModConfig.get().showInNametag,
                val -> ModConfig.get().showInNametag = val);

        y += 30;
        this.method_37063(class_4185
                .method_46430(class_2561.method_43470("Display Category: " + ModConfig.get().selectedCategory.toUpperCase()), button -> {
                    // A value not in CATEGORIES gives indexOf -1, so the next index is 0 ("mace").
                    // The last entry, "nethpot" at 8, wraps to (8+1)%9 = 0.
                    int index = CATEGORIES.indexOf(ModConfig.get().selectedCategory);
                    int nextIndex = (index + 1) % CATEGORIES.size();
                    ModConfig.get().selectedCategory = CATEGORIES.get(nextIndex);
                    button.method_25355(
                            class_2561.method_43470("Display Category: " + ModConfig.get().selectedCategory.toUpperCase()));
                    // Each click is saved at once, so nothing is lost if the screen is left in any
                    // other way than Done.
                    ModConfig.save();
                })
                .method_46434(centerX - 100, y, 200, 20).method_46431());
    }

    private void initRankingsTab(int centerX) {
        // Rankings are drawn each frame in renderRankingsTab()
    }

    /**
     * The initial value only sets the first label; from then on the button's own text holds the
     * state.
     */
    private void addToggle(int x, int y, String label, boolean initial, Consumer<Boolean> action) {
        this.method_37063(class_4185
                .method_46430(class_2561.method_43470(label + ": " + (initial ? "ON" : "OFF")), button -> {
                    String currentMsg = button.method_25369().getString();
                    // The new value is the inverse of what the label now shows. This works only
                    // while the label itself does not contain "ON".
                    boolean newVal = !currentMsg.contains("ON");
                    action.accept(newVal);
                    button.method_25355(class_2561.method_43470(label + ": " + (newVal ? "ON" : "OFF")));
                    ModConfig.save();
                })
                .method_46434(x, y, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The title and the rankings are drawn after the super call, so they appear over the
        // widgets and background.
        super.method_25394(context, mouseX, mouseY, delta);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        if (currentTab == Tab.RANKINGS) {
            renderRankingsTab(context, mouseX, mouseY);
        }
    }

    private void renderRankingsTab(class_332 context, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;
        int boxY = 70;
        int boxWidth = 320;
        int boxHeight = 160;

        // Draw background for rankings
        context.method_25294(centerX - boxWidth / 2, boxY, centerX + boxWidth / 2, boxY + boxHeight, 0x88000000);

        // Draw Player Entity (using reflection)
        if (field_22787.field_1724 != null) {
            // Any failure to find or call the entity-drawing method is swallowed, and the box is
            // then drawn without the player model.
            try {
                // Use the drawEntity(DrawContext, int, int, int, int, int, float, float, float,
                // LivingEntity) method
                Class<?>[] params = { class_332.class, int.class, int.class, int.class, int.class, int.class,
                        float.class, float.class, float.class, class_1309.class };
                Method m;
                try {
                    m = class_490.class.getMethod("drawEntity", params);
                } catch (NoSuchMethodException e) {
                    // The second name is tried when the first is not present at runtime. If
                    // neither exists, the exception reaches the outer catch.
                    m = class_490.class.getMethod("method_2486", params);
                }
                // The static method is invoked with a null target. The model fills the left part
                // of the box (x from centerX-130 to centerX-30, y from 80 to 210) and its facing
                // follows the mouse position.
                m.invoke(null, context, centerX - 130, boxY + 10, centerX - 30, boxY + 140, 60, 0.0625f,
                        (float) mouseX, (float) mouseY, field_22787.field_1724);
            } catch (Exception e) {
                // Ignore if reflection fails
            }
        }

        // Draw ranks list
        int listX = centerX + 20;
        int listY = boxY + 15;

        // The cache is looked up by the local player's name on every frame, so ranks show up as
        // soon as the cache fills and "Loading ranks..." shows until then.
        String playerName = field_22787.method_1548().method_1676();
        UserRank rank = RankCache.getInstance().getPlayer(playerName);

        if (rank != null) {
            Map<String, String> allRanks = rank.getAllRanks();
            for (String category : CATEGORIES) {
                // Categories missing from the rank map show as "Unranked", so all nine rows are
                // always listed, 12 pixels apart from y 85 down to 181.
                String tier = allRanks.getOrDefault(category, "Unranked");

                String iconChar = FormatUtils.CATEGORY_ICONS.getOrDefault(category, "");
                class_124 catColor = FormatUtils.CATEGORY_COLORS.getOrDefault(category,
                        class_124.field_1068);

                class_5250 line = class_2561.method_43473();
                line.method_10852(class_2561.method_43470(iconChar).method_27694(
                        s -> FormatUtils.applyWTLFont(s).method_36139(catColor.method_532())));
                line.method_10852(
                        class_2561.method_43470(" " + category.toUpperCase() + ": ").method_27692(class_124.field_1080));

                class_5250 tierText = class_2561.method_43470(tier);
                // The checks run in order and the first match wins, so a tier text that contains
                // both "1" and "2" takes the "1" branch.
                if (tier.equalsIgnoreCase("Unranked")) {
                    tierText.method_27692(class_124.field_1063);
                } else if (tier.contains("1")) {
                    tierText.method_27692(class_124.field_1065);
                } else if (tier.contains("2")) {
                    tierText.method_27692(class_124.field_1068);
                } else if (tier.contains("3")) {
                    tierText.method_27692(class_124.field_1065);
                } else {
                    tierText.method_27692(class_124.field_1080);
                }
                line.method_10852(tierText);

                // A failed draw skips only this row, and listY still advances so the following
                // rows keep their places.
                try {
                    context.method_27535(this.field_22793, line, listX, listY, 0xFFFFFF);
                } catch (Throwable e) {
                    // Ignore drawing errors
                }
                listY += 12;
            }
        } else {
            try {
                context.method_27535(this.field_22793, class_2561.method_43470("Loading ranks...").method_27692(class_124.field_1056),
                        listX, listY, 0xAAAAAA);
            } catch (Throwable e) {
                // Ignore
            }
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        // The box from y 70 to 205 is drawn only for Settings, because the Rankings tab draws its
        // own box in renderRankingsTab.
        if (currentTab == Tab.SETTINGS) {
            // Draw a simple background box for settings
            int x1 = this.field_22789 / 2 - 120;
            int y1 = 70;
            int x2 = this.field_22789 / 2 + 120;
            int y2 = 205;
            context.method_25294(x1, y1, x2, y2, 0x88000000);
        }
    }
}
