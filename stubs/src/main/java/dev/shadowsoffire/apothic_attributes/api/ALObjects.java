// Stand-in for the apothic_attributes mod's objects: the pierce and shred attributes that the mod sets.
package dev.shadowsoffire.apothic_attributes.api;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class ALObjects {
    public static class Attributes {
        public static final Holder<Attribute> ARMOR_PIERCE = Attribute.register("apothic_attributes", "armor_pierce", 0.0);
        public static final Holder<Attribute> ARMOR_SHRED = Attribute.register("apothic_attributes", "armor_shred", 0.0);
        public static final Holder<Attribute> PROT_PIERCE = Attribute.register("apothic_attributes", "prot_pierce", 0.0);
        public static final Holder<Attribute> PROT_SHRED = Attribute.register("apothic_attributes", "prot_shred", 0.0);
    }
}
