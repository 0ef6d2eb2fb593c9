// Stand-in for Minecraft's Registry: the id each registered value was registered under.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = Collections.synchronizedMap(new IdentityHashMap<>());

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.keys.put(value, id);
        return value;
    }

    /** The id the value was registered under, or null for a value never registered. */
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
