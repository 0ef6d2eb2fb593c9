// Stand-in for NeoForge's ModConfigEvent: posted on a mod's bus once its configs are read.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

public class ModConfigEvent extends Event {
    public static class Loading extends ModConfigEvent {
    }
}
