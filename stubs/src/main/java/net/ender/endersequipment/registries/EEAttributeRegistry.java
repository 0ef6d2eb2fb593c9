// Stand-in for the endersequipment mod's attribute registry: the blade resistance that the mod sets.
package net.ender.endersequipment.registries;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class EEAttributeRegistry {
    public static final Holder<Attribute> BLADE_MAGIC_RESIST = Attribute.register("endersequipment", "blade_magic_resist", 1.0);
}
