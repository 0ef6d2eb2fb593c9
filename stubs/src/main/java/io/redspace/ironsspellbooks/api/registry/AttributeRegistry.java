// Stand-in for the irons_spellbooks mod's attribute registry: the attributes that the mod sets.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * These holders carry only an id and a default, with no bounds. The mod's own spell attributes are
 * ranged attributes that clamp values to their limits.
 */
public class AttributeRegistry {
    public static final Holder<Attribute> SPELL_POWER = Attribute.register("irons_spellbooks", "spell_power", 1.0);
    public static final Holder<Attribute> SPELL_RESIST = Attribute.register("irons_spellbooks", "spell_resist", 1.0);
    public static final Holder<Attribute> FIRE_MAGIC_RESIST = Attribute.register("irons_spellbooks", "fire_magic_resist", 1.0);
    public static final Holder<Attribute> NATURE_MAGIC_RESIST = Attribute.register("irons_spellbooks", "nature_magic_resist", 1.0);
    public static final Holder<Attribute> ENDER_MAGIC_RESIST = Attribute.register("irons_spellbooks", "ender_magic_resist", 1.0);
    public static final Holder<Attribute> BLOOD_MAGIC_RESIST = Attribute.register("irons_spellbooks", "blood_magic_resist", 1.0);
    public static final Holder<Attribute> ICE_MAGIC_RESIST = Attribute.register("irons_spellbooks", "ice_magic_resist", 1.0);
    public static final Holder<Attribute> LIGHTNING_MAGIC_RESIST = Attribute.register("irons_spellbooks", "lightning_magic_resist", 1.0);
    public static final Holder<Attribute> ELDRITCH_MAGIC_RESIST = Attribute.register("irons_spellbooks", "eldritch_magic_resist", 1.0);
    public static final Holder<Attribute> HOLY_MAGIC_RESIST = Attribute.register("irons_spellbooks", "holy_magic_resist", 1.0);
}
