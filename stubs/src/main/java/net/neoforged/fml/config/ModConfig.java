// Stand-in for NeoForge's ModConfig: the kinds of config a mod registers.
package net.neoforged.fml.config;

import java.util.Locale;

public class ModConfig {
    public enum Type {
        COMMON;

        /** The word in the config file's name, config/<modid>-<extension>.toml. */
        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
