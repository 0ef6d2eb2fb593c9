// Stand-in for NeoForge's ModList: which mods the game was started with.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    private static ModList instance = new ModList(Set.of());
    private final Set<String> mods;

    private ModList(Set<String> mods) {
        this.mods = mods;
    }

    /** Called by the game as it starts, with the ids of the mods it starts with. */
    public static void start(Set<String> mods) {
        instance = new ModList(Set.copyOf(mods));
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
