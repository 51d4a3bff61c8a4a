// Stand-in for the guns mod (TaCZ): its @Mod class, which registers its items. It is not one of this project's mods.
package com.tacz.guns;

import com.tacz.guns.init.ModItems;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("tacz")
public final class GunMod {
    public GunMod() {
        ModItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
