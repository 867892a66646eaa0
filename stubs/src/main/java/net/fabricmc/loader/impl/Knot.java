package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for Fabric Loader's launcher (Knot) and its class loader: finds each mod's fabric.mod.json on the class
 * path, applies its mixin configs through the real Mixin engine, calls the `main` and then the `client`
 * entrypoints, and starts the stand-in client. Game and mod classes pass through Mixin's transformer.
 */
public final class Knot extends ClassLoader implements FabricLoader {

    public static final Knot INSTANCE = new Knot();
    private static final List<String> PARENT_PACKAGES = List.of(
            "org.spongepowered.", "org.objectweb.", "com.google.", "org.slf4j.", "net.fabricmc.");
    private final List<JsonObject> mods = new ArrayList<>();
    private Path gameDir = Path.of(".");

    private Knot() {
        super(Knot.class.getClassLoader());
    }

    public static void main(String[] args) throws Exception {
        int gameDirIndex = List.of(args).indexOf("--gameDir");
        if (gameDirIndex >= 0) {
            INSTANCE.gameDir = Path.of(args[gameDirIndex + 1]);
        }
        MixinBootstrap.init();
        for (URL url : Collections.list(INSTANCE.getParent().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                INSTANCE.mods.add(mod);
                // A fabric.mod.json with no mixins array, or with a mixin entry written as an
                // object, fails here; Fabric Loader accepts both.
                mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        // The entrypoints run before the game's main starts, whereas Fabric Loader calls them
        // during the client's own startup.
        INSTANCE.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        INSTANCE.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        INSTANCE.loadClass("net.minecraft.class_310").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    @Override
    public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonArray classNames = mod.getAsJsonObject("entrypoints").getAsJsonArray(key);
            for (JsonElement className : classNames == null ? new JsonArray() : classNames) {
                try {
                    // Only a bare class name with a public no-argument constructor works; Fabric
                    // Loader also takes Class::member references and language adapters.
                    entrypoints.add(type.cast(loadClass(className.getAsString()).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Entrypoint " + className + " failed", e);
                }
            }
        }
        return entrypoints;
    }

    /** The JDK, Mixin, ASM, Guava, Gson, SLF4J and Fabric Loader come from the parent; the rest is transformed. */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            URL url = getParent().getResource(name.replace('.', '/') + ".class");
            if (url == null || url.getProtocol().equals("jrt") || PARENT_PACKAGES.stream().anyMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            try (InputStream in = url.openStream()) {
                // Only Mixin transforms the bytes here; Fabric Loader also applies access wideners
                // and environment stripping.
                byte[] bytes = MixinServiceKnot.transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
