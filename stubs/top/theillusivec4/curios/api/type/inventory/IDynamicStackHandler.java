// Stand-in for Curios 5 (1.20.1): top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);
}
