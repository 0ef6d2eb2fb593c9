// Stand-in for the cataclysm_spellbooks mod's attribute registry: the abyssal resistance that the mod sets.
package net.acetheeldritchking.cataclysm_spellbooks.registries;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class CSAttributeRegistry {
    public static final Holder<Attribute> ABYSSAL_MAGIC_RESIST = Attribute.register("cataclysm_spellbooks", "abyssal_magic_resist", 1.0);
}
