// Stand-in for Minecraft's Attributes: the vanilla attributes that the mod sets.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Holder<Attribute> ARMOR = Attribute.register("minecraft", "generic.armor", 0.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = Attribute.register("minecraft", "generic.armor_toughness", 0.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = Attribute.register("minecraft", "generic.attack_damage", 2.0);
}
