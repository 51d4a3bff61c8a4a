// Stand-in for the guns mod (TaCZ): com.tacz.guns.api.item.IGun, a gun item.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentType;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    static IGun getIGunOrNull(ItemStack stack) {
        return stack.m_41720_() instanceof IGun gun ? gun : null;
    }

    /** The attachment installed in that slot, or an empty stack. */
    ItemStack getAttachment(ItemStack gun, AttachmentType type);

    /** The attachment the gun comes with in that slot, or an empty stack. */
    ItemStack getBuiltinAttachment(ItemStack gun, AttachmentType type);
}
