// Stand-in for NeoForge's mod loader: loads a mod from the folder or jar that holds its META-INF/neoforge.mods.toml.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

public class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    /** Loads every mod on the class path, with gameDir as the game folder that holds config/. */
    public static void loadMods(Path gameDir) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL modsToml : Collections.list(loader.getResources(MODS_TOML))) {
            List<Class<?>> classes = scan(modsToml.toURI(), loader);
            for (Config mod : new TomlParser().parse(modsToml).<List<Config>>get("mods")) {
                load(mod.get("modId"), classes, gameDir);
            }
        }
    }

    /** The classes in the folder or jar that holds the mods.toml, loaded but not initialized. */
    private static List<Class<?>> scan(URI modsToml, ClassLoader loader) throws Exception {
        if (modsToml.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(modsToml, Map.of());
            } catch (FileSystemAlreadyExistsException alreadyOpen) {
                // opened by an earlier load
            }
        }
        Path root = Path.of(modsToml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }

    private static void load(String modId, List<Class<?>> classes, Path gameDir) throws Exception {
        ModContainer container = new ModContainer();
        Class<?> modClass = null;
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                modClass = type;
            }
            // Every annotated class in the scanned root is registered, whatever mod id or side the
            // annotation names. NeoForge registers a subscriber only for its own mod and side.
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("no @Mod class for mod " + modId);
        }
        Constructor<?> constructor = modClass.getDeclaredConstructors()[0];
        // Only the first declared constructor is used, and any parameter other than IEventBus gets
        // the container. NeoForge also supplies Dist.
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> parameter == IEventBus.class ? container.getEventBus() : container).toArray());

        for (Map.Entry<ModConfig.Type, ModConfigSpec> entry : container.configs.entrySet()) {
            Path file = gameDir.resolve("config").resolve(modId + "-" + entry.getKey().extension() + ".toml");
            Files.createDirectories(file.getParent());
            try (FileConfig config = FileConfig.builder(file).sync().preserveInsertionOrder().build()) {
                config.load();
                if (entry.getValue().correct(config)) {
                    config.save();
                }
            }
        }
        // One Loading event with no config attached is posted per mod, even where the mod
        // registered none. NeoForge posts one event per config, carrying it.
        container.getEventBus().post(new ModConfigEvent.Loading());
    }
}
