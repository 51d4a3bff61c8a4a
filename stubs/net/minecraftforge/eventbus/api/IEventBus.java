// Stand-in for Forge's event bus: net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Subscribes the @SubscribeEvent methods: static ones of a Class, or instance ones of an object. */
    void register(Object target);

    /** Subscribes a listener; its event type is read from the listener. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls the listeners in priority order; true when the event ends canceled. */
    boolean post(Event event);
}
