// Stand-in for the guns mod (TaCZ): com.tacz.guns.init.ModItems, its items; which gun or ammo one is comes from
// the stack's GunId or AmmoId tag.
package com.tacz.guns.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tacz");
    public static final RegistryObject<Item> MODERN_KINETIC_GUN = ITEMS.register("modern_kinetic_gun",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> AMMO = ITEMS.register("ammo", () -> new Item(new Item.Properties()));

    private ModItems() {
    }
}
