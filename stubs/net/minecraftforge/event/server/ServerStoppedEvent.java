// Stand-in for Forge: net.minecraftforge.event.server.ServerStoppedEvent; the stand-in server never stops.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
