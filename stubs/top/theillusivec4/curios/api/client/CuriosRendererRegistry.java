// Stand-in for Curios 5 (1.20.1): top.theillusivec4.curios.api.client.CuriosRendererRegistry.
package top.theillusivec4.curios.api.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class CuriosRendererRegistry {
    private static final Map<Item, Supplier<ICurioRenderer>> RENDERERS = new HashMap<>();

    private CuriosRendererRegistry() {
    }

    public static void register(Item item, Supplier<ICurioRenderer> renderer) {
        RENDERERS.put(item, renderer);
    }

    /**
     * Unlike Curios's Optional renderer lookup, this gives the raw supplier, or null when
     * unregistered.
     */
    public static Supplier<ICurioRenderer> get(Item item) {
        return RENDERERS.get(item);
    }
}
