// Stand-in for the guns mod (TaCZ): com.tacz.guns.init.ModItems, its items; which gun, ammo or attachment a stack
// is comes from its GunId, AmmoId or AttachmentId tag.
package com.tacz.guns.init;

import com.tacz.guns.item.AttachmentItem;
import com.tacz.guns.item.ModernKineticGunItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tacz");
    public static final RegistryObject<Item> MODERN_KINETIC_GUN = ITEMS.register("modern_kinetic_gun",
            () -> new ModernKineticGunItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> AMMO = ITEMS.register("ammo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ATTACHMENT = ITEMS.register("attachment",
            () -> new AttachmentItem(new Item.Properties().m_41487_(1)));

    private ModItems() {
    }
}
