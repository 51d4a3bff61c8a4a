// Stand-in for Forge: net.minecraftforge.client.event.RegisterGuiOverlaysEvent, posted on each mod bus with the
// overlays in drawing order; a mod's ids are in its namespace.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String modId;
    private final List<NamedGuiOverlay> order;

    public RegisterGuiOverlaysEvent(String modId, List<NamedGuiOverlay> order) {
        this.modId = modId;
        this.order = order;
    }

    public void registerBelow(ResourceLocation other, String id, IGuiOverlay overlay) {
        for (int i = 0; i < order.size(); i++) {
            if (order.get(i).id().equals(other)) {
                // Registering the same id twice adds a second entry in this stub, whereas Forge
                // rejects an id that is already registered.
                order.add(i, new NamedGuiOverlay(new ResourceLocation(modId, id), overlay));
                return;
            }
        }
        throw new IllegalArgumentException("No overlay " + other);
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        order.add(new NamedGuiOverlay(new ResourceLocation(modId, id), overlay));
    }
}
