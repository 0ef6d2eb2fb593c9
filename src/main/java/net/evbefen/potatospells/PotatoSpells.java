package net.evbefen.potatospells;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/**
 * The mod's entry point, constructed by NeoForge. The familiar listeners register themselves
 * through their @EventBusSubscriber annotations.
 */
@Mod(PotatoSpells.MODID)
public class PotatoSpells {
    public static final String MODID = "potatospells";

    public PotatoSpells(ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
