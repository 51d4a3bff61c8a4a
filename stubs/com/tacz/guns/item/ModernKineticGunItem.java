// Stand-in for the guns mod (TaCZ): its gun item. Which gun a stack is comes from its GunId tag, an installed
// attachment from its Attachment<TYPE> tag (the attachment's id).
package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.init.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ModernKineticGunItem extends Item implements IGun {
    public ModernKineticGunItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack getAttachment(ItemStack gun, AttachmentType type) {
        String id = gun.m_41782_() ? gun.m_41783_().m_128461_("Attachment" + type.name()) : "";
        return id.isEmpty() ? ItemStack.f_41583_ : AttachmentItem.of(new ResourceLocation(id));
    }

    @Override
    public ItemStack getBuiltinAttachment(ItemStack gun, AttachmentType type) {
        String gunId = gun.m_41782_() ? gun.m_41783_().m_128461_("GunId") : "";
        ResourceLocation id = gunId.isEmpty() ? null : TimelessAPI.getCommonGunIndex(new ResourceLocation(gunId))
                .map(index -> index.builtinAttachments().get(type)).orElse(null);
        return id == null ? ItemStack.f_41583_ : AttachmentItem.of(id);
    }

    /** A gun stack of the given gun id. */
    public static ItemStack of(ResourceLocation gunId) {
        ItemStack stack = new ItemStack(ModItems.MODERN_KINETIC_GUN.get());
        stack.m_41784_().m_128359_("GunId", gunId.toString());
        return stack;
    }
}
