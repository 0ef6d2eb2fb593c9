// Stand-in for Minecraft's Attribute: an id and the base value an entity starts with.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class Attribute {
    private final ResourceLocation id;
    private final double defaultValue;

    public Attribute(ResourceLocation id, double defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    /** Makes the attribute namespace:path and hands out its holder, as a mod's registry does. */
    public static Holder<Attribute> register(String namespace, String path, double defaultValue) {
        return Holder.direct(new Attribute(ResourceLocation.fromNamespaceAndPath(namespace, path), defaultValue));
    }

    public ResourceLocation getId() {
        return id;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
