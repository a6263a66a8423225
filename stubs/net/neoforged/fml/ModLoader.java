// Stand-in for FML's mod loading: finds mods by their neoforge.mods.toml, builds each @Mod class with its own bus, subscribes @EventBusSubscriber classes and fires the registration events.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();

    private ModLoader() {
    }

    public static synchronized void load() throws Exception {
        if (!MOD_BUSES.isEmpty()) return;
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path tomlPath = path(toml);
            Path root = tomlPath.getParent().getParent();
            ModList.get().getModRoots().add(root);
            String text = Files.readString(tomlPath);
            // The first modId after [[mods]] names the mod; later ones belong to its dependencies.
            Matcher matcher = MOD_ID.matcher(text.substring(text.indexOf("[[mods]]")));
            if (!matcher.find()) throw new IllegalStateException("No modId in " + toml);
            String modId = matcher.group(1);
            ModList.get().getModIds().add(modId);
            List<Class<?>> classes = scan(root, loader);
            ModList.get().getScannedClasses().addAll(classes);
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            MOD_BUSES.add(modBus);
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                // Only a constructor taking just the mod bus is tried, where FML also accepts
                // constructors taking the mod container or the Dist.
                if (mod != null && mod.value().equals(modId)) type.getConstructor(IEventBus.class).newInstance(modBus);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // The Dist list in value() is not checked, unlike FML, which subscribes a class
                // only on the sides it names.
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    boolean modEvents = Arrays.stream(type.getMethods()).filter(m -> m.isAnnotationPresent(SubscribeEvent.class))
                            .allMatch(m -> IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]));
                    (modEvents ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
            // Only en_us is read, and only once here, where the game reads language files from
            // resource packs on each resource reload.
            Path lang = root.resolve("assets/" + modId + "/lang/en_us.json");
            if (Files.exists(lang)) {
                Language.add(new Gson().fromJson(Files.readString(lang), new TypeToken<Map<String, String>>() { }.getType()));
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES.values()) post(new RegisterEvent(registry));
        post(new RegisterCapabilitiesEvent());
        post(new RegisterPayloadHandlersEvent());
        // The host plays the client too, so client setup runs as well.
        post(new RegisterMenuScreensEvent());
        post(new EntityRenderersEvent.RegisterRenderers());
    }

    private static void post(Event event) {
        MOD_BUSES.forEach(bus -> bus.post(event));
    }

    private static Path path(URL url) throws Exception {
        if (url.getProtocol().equals("jar")) {
            String spec = url.toString();
            Path jar = Path.of(new URL(spec.substring(4, spec.indexOf("!/"))).toURI());
            return FileSystems.newFileSystem(jar).getPath(spec.substring(spec.indexOf("!/") + 1));
        }
        return Path.of(url.toURI());
    }

    private static List<Class<?>> scan(Path root, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }
}
