// Stand-in for Curios 5 (1.20.1): top.theillusivec4.curios.api.event.CurioEquipEvent, asked before an item goes
// into a curio slot; DENY refuses it.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import top.theillusivec4.curios.api.SlotContext;

public class CurioEquipEvent extends LivingEvent {
    private final ItemStack stack;

    public CurioEquipEvent(ItemStack stack, SlotContext slotContext) {
        super(slotContext.entity());
        this.stack = stack;
    }

    public ItemStack getStack() {
        return stack;
    }
}
