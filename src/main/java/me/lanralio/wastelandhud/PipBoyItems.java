/*
 * Registers the PIP_BOY item with Forge through a deferred register under the mod id. ITEMS must
 * be registered on the mod event bus, as WastelandHud does, before PIP_BOY.get() can resolve.
 */
package me.lanralio.wastelandhud;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class PipBoyItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, WastelandHud.MOD_ID);

    public static final RegistryObject<Item> PIP_BOY = ITEMS.register("pip_boy",
            () -> new PipBoyItem(new Item.Properties().m_41487_(1)));

    private PipBoyItems() {
    }
}
