/*
 * Answers whether a living entity wears the PIP_BOY item in the Curios slot type named by SLOT,
 * the same slot PipBoyItem fills and restricts itself to. An entity with no Curios inventory or no
 * such slot type counts as not equipped.
 */
package me.lanralio.wastelandhud;

import net.minecraft.world.entity.LivingEntity;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class PipBoyEquipment {
    public static final String SLOT = "pipboy";

    private PipBoyEquipment() {
    }

    public static boolean isEquipped(LivingEntity wearer) {
        return CuriosApi.getCuriosInventory(wearer).resolve()
                .flatMap(handler -> handler.getStacksHandler(SLOT))
                .map(stacks -> {
                    IDynamicStackHandler items = stacks.getStacks();
                    // Every index of the slot type is scanned, not only index 0, so a slot type
                    // with several slots still matches on any of them.
                    for (int i = 0; i < items.getSlots(); i++) {
                        if (items.getStackInSlot(i).m_150930_(PipBoyItems.PIP_BOY.get())) {
                            return true;
                        }
                    }
                    return false;
                })
                .orElse(false);
    }
}
