/*
 * Runs the mod end to end. Each test starts a new client JVM through Knot with its own temporary
 * game folder, types text commands into it and checks the printed chat, tab, nametag, label and
 * screen lines. One rank server, started once on a free port, answers every test from ranks.json,
 * and each config the tests write points the mod at it. Tiers appear only after a lookup finishes,
 * so a test that expects a prefix sends a command, waits 2500 ms and sends it again.
 */
package de.renlalor.tiertagger;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import rankapi.RankApiServer;

/** The mod loaded by the stand-in Fabric client, with its mixins applied, against the rank API stand-in. */
class ClientTest {

    /**
     * Alex's chat line once his sword tier HT1 is known: category colour and icon, tier colour and
     * tier, a dark-grey separator, then the original text.
     */
    private static final String ALEX = "[CHAT] §b🗡 §6HT1§8 | <Alex> hi\n";
    private static HttpServer api;
    @TempDir
    Path gameDir;

    @BeforeAll
    static void startApi() throws Exception {
        // Port 0 lets the system pick a free port, which run reads back through api.getAddress().
        api = RankApiServer.start(0, Path.of("src/test/resources/ranks.json"));
    }

    /** Writes the config (null: none), types the commands as player Alex and returns what the client printed. */
    private String run(String config, String... commands) throws Exception {
        Path file = gameDir.resolve("config/wtl-tiertagger.json");
        if (config != null) {
            Files.createDirectories(file.getParent());
            // The config argument is spliced in after discordApiUrl, so it must be empty or start
            // with a comma, as in ", \"showInTab\": false".
            Files.writeString(file, "{\"discordApiUrl\": \"http://localhost:" + api.getAddress().getPort() + "\"" + config + "}");
        }
        // A separate JVM on the test's own class path, so mixins are applied anew in each run;
        // UTF-8 output matches the decoding below, which keeps the § codes and icons intact, and
        // stderr goes to log.txt for the init check.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Knot",
                "--username", "Alex", "--gameDir", gameDir.toString())
                .redirectError(gameDir.resolve("log.txt").toFile()).start();
        // Closing stdin after writing ends the client's read loop even without quit, so the
        // process exits and readAllBytes returns.
        try (Writer in = process.outputWriter()) {
            in.write(String.join("\n", commands));
        }
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private String config() throws Exception {
        return Files.readString(gameDir.resolve("config/wtl-tiertagger.json"));
    }

    @Test
    void loadsTheModAndWritesDefaultConfig() throws Exception {
        // With no config file the mod has to create one with the defaults.
        run(null, "quit");
        assertTrue(Files.readString(gameDir.resolve("log.txt")).contains("WTL TierTagger initialized!"));
        for (String key : new String[] { "modEnabled", "showInChat", "showInTab", "showInNametag" }) {
            assertTrue(config().contains("\"" + key + "\": true"), key);
        }
        assertTrue(config().contains("\"selectedCategory\": \"sword\""));
        // With a blank file the defaults stay in use, including the default discordApiUrl rather
        // than the test server, so the test only checks that chat still passes through unchanged.
        Files.writeString(gameDir.resolve("config/wtl-tiertagger.json"), " ");
        assertTrue(run(null, "chat <Alex> hi").contains("[CHAT] <Alex> hi\n"), "blank config");
    }

    @Test
    void chatLineOfRankedPlayerGetsPrefix() throws Exception {
        // The first line is printed while its lookup is still running, so it has no prefix; after
        // the wait, the second line gets Alex's HT1 prefix.
        String out = run("", "chat <Alex> hi", "wait 2500", "chat <Alex> hi");
        assertTrue(out.contains("[CHAT] <Alex> hi\n" + ALEX), out);
    }

    @Test
    void tabEntryGetsPrefix() throws Exception {
        assertTrue(run("", "tab Alex", "wait 2500", "tab Alex").contains("[TAB] Alex\n[TAB] §b🗡 §6HT1§8 | Alex\n"));
    }

    @Test
    void nametagGetsPrefix() throws Exception {
        // Only the line after the wait is checked; Steve's sword entry gives the grey tier U.
        assertTrue(run("", "nametag Steve", "wait 2500", "nametag Steve").contains("[NAMETAG] §b🗡 §7U§8 | Steve\n"));
    }

    @Test
    void ownLabelKeepsFirstPersonAndFollowsHudInThirdPerson() throws Exception {
        // Alex's own label is hidden in first person, shown after f5 moves to third person back,
        // and hidden again once f1 hides the HUD.
        String out = run("", "label Alex", "f5", "label Alex", "f1", "label Alex");
        assertTrue(out.contains("[LABEL] Alex hidden\nPerspective: third person back\n[LABEL] Alex shown\n"
                + "HUD hidden\n[LABEL] Alex hidden\n"), out);
    }

    @Test
    void prefixFollowsTierAndLeavesOtherLinesUnchanged() throws Exception {
        String[] names = { "Steve", "Bob", "Kim", "Eve", "Nobody" };
        // For five names this gives 12 commands: chats at 0 to 4, the wait at 5, the same chats at
        // 6 to 10 and the emote at 11.
        String[] lines = new String[names.length * 2 + 2];
        for (int i = 0; i < names.length; i++) {
            lines[i] = lines[i + names.length + 1] = "chat <" + names[i] + "> hi";
        }
        lines[names.length] = "wait 2500";
        lines[lines.length - 1] = "chat * Alex waves";
        String out = run("", lines);
        // Tier colours differ (U and HT5 grey, LT2 white); Eve and Nobody get no prefix, and a
        // line with no <name> is left as it is.
        assertTrue(out.contains("[CHAT] §b🗡 §7U§8 | <Steve> hi\n[CHAT] §b🗡 §fLT2§8 | <Bob> hi\n"
                + "[CHAT] §b🗡 §7HT5§8 | <Kim> hi\n[CHAT] <Eve> hi\n[CHAT] <Nobody> hi\n[CHAT] * Alex waves\n"), out);
    }

    @Test
    void partsOffOrModOffLeaveTextUnchanged() throws Exception {
        // Chat stays on while tab and nametag are off; clicking Mod Enabled then turns off chat
        // too, and the screen is redrawn with its buttons.
        String out = run(", \"showInTab\": false, \"showInNametag\": false", "chat <Alex> hi", "wait 2500",
                "chat <Alex> hi", "tab Alex", "nametag Alex", "modmenu", "click Mod Enabled", "chat <Alex> hi");
        // Only the chat line after the wait carries the prefix; tab and nametag stay plain.
        assertTrue(out.contains(ALEX + "[TAB] Alex\n[NAMETAG] Alex\n"), out);
        assertTrue(out.endsWith("[Mod Enabled: OFF]\n[Chat Prefix: ON]\n[TAB Prefix: OFF]\n[Nametag Prefix: OFF]\n"
                + "[Display Category: SWORD]\n[Done]\n§6§lWTL Configuration\n[CHAT] <Alex> hi\n"), out);
    }

    @Test
    void settingsToggleIsSavedAndAppliesAtOnce() throws Exception {
        // Toggling Chat Prefix takes effect on the next line and is written to the file straight
        // away.
        String out = run("", "chat <Alex> hi", "wait 2500", "modmenu", "click Chat Prefix", "chat <Alex> hi");
        assertTrue(out.endsWith("[Chat Prefix: OFF]\n[TAB Prefix: ON]\n[Nametag Prefix: ON]\n"
                + "[Display Category: SWORD]\n[Done]\n§6§lWTL Configuration\n[CHAT] <Alex> hi\n"), out);
        assertTrue(config().contains("\"showInChat\": false"));
        // A null config leaves that saved file in place, so a new client starts with the toggle
        // still off.
        assertTrue(run(null, "modmenu").contains("[Chat Prefix: OFF]"));
    }

    @Test
    void displayCategoryCyclesAndWrapsAndPrefixFollows() throws Exception {
        // From nethpot, the last category in the Rankings order, one click wraps to mace and shows
        // Alex's mace tier LT3; a second click moves on to uhc, which is saved.
        String out = run(", \"selectedCategory\": \"nethpot\"", "chat <Alex> hi", "wait 2500", "modmenu",
                "click Display Category", "chat <Alex> hi", "click Display Category");
        assertTrue(out.contains("[Display Category: MACE]\n[Done]\n§6§lWTL Configuration\n"
                + "[CHAT] §d🔨 §6LT3§8 | <Alex> hi\n"), out);
        assertTrue(out.contains("[Display Category: UHC]"), out);
        assertTrue(config().contains("\"selectedCategory\": \"uhc\""));
    }

    @Test
    void doneReturnsToTheScreenThatOpenedIt() throws Exception {
        // The second modmenu opens a config screen whose parent is the first one; the first Done
        // goes back to it, and the second Done reaches its null parent, so no screen is left.
        String out = run("", "modmenu", "modmenu", "click Rankings", "click Done", "click Done");
        assertTrue(out.contains("§oLoading ranks...\n[Settings]\n[Rankings]\n[Mod Enabled: ON]"), out);
        assertTrue(out.endsWith("§6§lWTL Configuration\nNo screen open\n"), out);
    }

    @Test
    void rankingsTabListsEveryCategoryOnceLoaded() throws Exception {
        String out = run("", "modmenu", "click Rankings", "wait 2500", "click Rankings");
        // Before the ranks arrive, the tab shows the player model and a loading line.
        assertTrue(out.contains("§6§lWTL Configuration\n[entity model drawn in 83,80 to 183,210]\n§oLoading ranks..."), out);
        // Each icon's style prints as colour then font in braces, following the Style class's
        // toString; categories where Alex has no tier show Unranked.
        assertTrue(out.endsWith("""
                #FF55FF{wtl-tiertagger:rank_icons}🔨§7 MACE: §6LT3
                #FF5555{wtl-tiertagger:rank_icons}💛§7 UHC: §8Unranked
                #55FFFF{wtl-tiertagger:rank_icons}🗡§7 SWORD: §6HT1
                #AA00AA{wtl-tiertagger:rank_icons}⭐§7 CRYSTAL: §8Unranked
                #AA0000{wtl-tiertagger:rank_icons}🧨§7 CART: §8Unranked
                #AA0000{wtl-tiertagger:rank_icons}🧪§7 POT: §8Unranked
                #FFAA00{wtl-tiertagger:rank_icons}🛡§7 SMP: §8Unranked
                #55FF55{wtl-tiertagger:rank_icons}🪓§7 AXE: §8Unranked
                #555555{wtl-tiertagger:rank_icons}🔥§7 NETHPOT: §8Unranked
                """), out);
    }
}
