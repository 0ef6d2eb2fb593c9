/*
 * Defines seven non-negative double entries in one config spec and, whenever a config event
 * reaches this class on the mod bus, copies their current values into the matching static fields
 * of ConfigFormulas. Until onLoad first runs, those fields keep their own initial defaults.
 */
package net.evbefen.potatospells;

import net.evbefen.potatospells.utils.ConfigFormulas;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's COMMON config, config/potatospells-common.toml. Once it is loaded, its values are
 * copied into the ConfigFormulas fields of the same names.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Static initializers run top to bottom, so every entry must be defined on this builder before
     * build() is called below for it to be part of SPEC.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Each entry is checked against the range 0 to Double.MAX_VALUE when the file is loaded. A
     * negative or non-numeric value is replaced with the default given here, so mob_mod = -3
     * becomes 1.0.
     */
    private static final ModConfigSpec.DoubleValue MOB_MOD = BUILDER.defineInRange("mob_mod", 1.0, 0.0, Double.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue MINI_MOD = BUILDER.defineInRange("mini_mod", 1.0, 0.0, Double.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue SPEC_MOD = BUILDER.defineInRange("spec_mod", 1.0, 0.0, Double.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue MOB_ARMOR_PEN = BUILDER.defineInRange("mob_armor_pen", 0.0, 0.0, Double.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue MOB_ARMOR_SHRED = BUILDER.defineInRange("mob_armor_shred", 0.0, 0.0, Double.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue MOB_PROT_PEN = BUILDER.defineInRange("mob_prot_pen", 0.0, 0.0, Double.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue MOB_PROT_SHRED = BUILDER.defineInRange("mob_prot_shred", 0.0, 0.0, Double.MAX_VALUE);

    /**
     * PotatoSpells registers this spec as the COMMON config, which gives the file name
     * potatospells-common.toml.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // get() reads the values loaded from the file, which is why the copy happens in the load
        // event and not in a static initializer. All seven fields are overwritten each time, so no
        // value from an earlier load survives.
        ConfigFormulas.mob_mod = MOB_MOD.get();
        ConfigFormulas.mini_mod = MINI_MOD.get();
        ConfigFormulas.spec_mod = SPEC_MOD.get();
        ConfigFormulas.mob_armor_pen = MOB_ARMOR_PEN.get();
        ConfigFormulas.mob_armor_shred = MOB_ARMOR_SHRED.get();
        ConfigFormulas.mob_prot_pen = MOB_PROT_PEN.get();
        ConfigFormulas.mob_prot_shred = MOB_PROT_SHRED.get();
    }
}
