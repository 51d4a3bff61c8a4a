// Stand-in for Forge: net.minecraftforge.client.event.ClientPlayerNetworkEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /**
     * Carries no player or connection in this stub, unlike Forge's LoggingOut.
     */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
