package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310), the one client. Its main is the stand-in game: it reads
 * commands from standard input and prints what a player would see.
 */
public class class_310 {

    private static final List<String> PERSPECTIVES = List.of("first person", "third person back", "third person front");
    private static class_310 instance;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    private final class_320 session;
    private final class_338 chatHud = new class_338();
    private class_437 screen;

    private class_310(String username) {
        session = new class_320(username);
        field_1724 = new class_746(profile(username));
    }

    public static class_310 method_1551() {
        return instance;
    }

    public static boolean method_1498() {
        return !instance.field_1690.field_1842;
    }

    public class_320 method_1548() {
        return session;
    }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            // Uses a fixed 427 by 240 size and draws at once; Minecraft's setScreen uses the
            // scaled window size, draws on the next frame and first calls removed() on the old
            // screen.
            screen.method_25423(this, 427, 240);
            screen.method_25394(new class_332(), 0, 0, 0);
        }
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
    }

    private class_1657 player(String name) {
        return name.equals(session.method_1676()) ? field_1724 : new class_1657(profile(name)) {};
    }

    public static void main(String[] args) throws Exception {
        instance = new class_310(args[List.of(args).indexOf("--username") + 1]);
        class_315 options = instance.field_1690;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("quit");) {
            String[] words = line.split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "chat" -> instance.chatHud.method_44811(class_2561.method_43470(arg), null, null);
                case "tab" -> {
                    class_2561 shown = new class_640(profile(arg), false).method_2971();
                    System.out.println("[TAB] " + (shown != null ? shown : arg));
                }
                case "nametag" -> System.out.println("[NAMETAG] " + instance.player(arg).method_5476());
                case "label" -> System.out.println("[LABEL] " + arg + " "
                        + (new class_897<>() {}.method_3921(instance.player(arg)) ? "shown" : "hidden"));
                case "f5" -> {
                    options.perspective = class_5498.values()[(options.perspective.ordinal() + 1) % PERSPECTIVES.size()];
                    System.out.println("Perspective: " + PERSPECTIVES.get(options.perspective.ordinal()));
                }
                case "f1" -> {
                    options.field_1842 = !options.field_1842;
                    System.out.println(options.field_1842 ? "HUD hidden" : "HUD shown");
                }
                case "modmenu" -> FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)
                        .forEach(api -> instance.method_1507(api.getModConfigScreenFactory().create(instance.screen)));
                case "click" -> click(arg);
                case "wait" -> Thread.sleep(Long.parseLong(arg));
                default -> System.out.println("Unknown command: " + line);
            }
        }
        System.exit(0);
    }

    /** Presses the open screen's button whose label starts with the text, then prints the screen shown. */
    private static void click(String label) {
        class_437 open = instance.screen;
        if (open != null) {
            open.children.stream()
                    .filter(child -> child instanceof class_4185 button && button.method_25369().getString().startsWith(label))
                    .findFirst().ifPresent(button -> ((class_4185) button).method_25306());
        }
        if (instance.screen == null) {
            System.out.println("No screen open");
        } else if (instance.screen == open) {
            open.method_25394(new class_332(), 0, 0, 0);
        }
    }
}
