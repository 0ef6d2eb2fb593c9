// Stand-in for NeoForge's EventBusSubscriber: the loader registers a class that carries it on the bus it names.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Bus bus() default Bus.GAME;

    enum Bus {
        /** NeoForge.EVENT_BUS, where the game's events are posted. */
        GAME,
        /** The mod's own bus, where its loading events are posted. */
        MOD
    }
}
