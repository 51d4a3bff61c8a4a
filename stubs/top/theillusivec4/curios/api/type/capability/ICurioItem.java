// Stand-in for Curios 5 (1.20.1): top.theillusivec4.curios.api.type.capability.ICurioItem, an item's curio hooks.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    default boolean canEquip(SlotContext context, ItemStack stack) {
        return true;
    }

    default void onEquip(SlotContext context, ItemStack previous, ItemStack stack) {
    }

    default void curioTick(SlotContext context, ItemStack stack) {
    }
}
