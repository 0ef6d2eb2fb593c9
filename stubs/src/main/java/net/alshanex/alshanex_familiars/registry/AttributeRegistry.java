// Stand-in for the alshanex_familiars mod's attribute registry: the sound resistance that the mod sets.
package net.alshanex.alshanex_familiars.registry;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class AttributeRegistry {
    public static final Holder<Attribute> SOUND_MAGIC_RESIST = Attribute.register("alshanex_familiars", "sound_magic_resist", 1.0);
}
