// Stand-in for Forge: net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent, posted on each mod bus of a client.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
