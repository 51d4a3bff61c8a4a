// Stand-in for the guns mod (TaCZ): its attachment item; which attachment a stack is comes from its AttachmentId tag.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.init.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AttachmentItem extends Item implements IAttachment {
    public AttachmentItem(Properties properties) {
        super(properties);
    }

    @Override
    public ResourceLocation getAttachmentId(ItemStack attachment) {
        return new ResourceLocation(attachment.m_41783_().m_128461_("AttachmentId"));
    }

    public static ItemStack of(ResourceLocation id) {
        ItemStack stack = new ItemStack(ModItems.ATTACHMENT.get());
        stack.m_41784_().m_128359_("AttachmentId", id.toString());
        return stack;
    }
}
