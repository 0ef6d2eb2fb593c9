// Stand-in for the aero_additions mod's spells class: the wind resistance that the mod sets.
package com.snackpirate.aeromancy.spells;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class AASpells {
    public static class Attributes {
        public static final Holder<Attribute> WIND_MAGIC_RESIST = Attribute.register("aero_additions", "wind_magic_resist", 1.0);
    }
}
