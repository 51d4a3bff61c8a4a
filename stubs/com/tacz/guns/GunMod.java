// Stand-in for the guns mod (TaCZ): its @Mod class. It registers its items and loads a small default gun pack: a
// pistol, a rocket launcher whose bullets explode and a silencer. It is not one of this project's mods.
package com.tacz.guns;

import java.util.Map;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.custom.SilenceModifier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("tacz")
public final class GunMod {
    public GunMod() {
        ModItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        TimelessAPI.addGun(new ResourceLocation("tacz", "glock_17"),
                new CommonGunIndex(new CommonGunIndex.BulletData(null), Map.of()));
        TimelessAPI.addGun(new ResourceLocation("tacz", "rocket_launcher"),
                new CommonGunIndex(new CommonGunIndex.BulletData(new CommonGunIndex.ExplosionData(true)), Map.of()));
        TimelessAPI.addAttachment(new ResourceLocation("tacz", "silencer"),
                new CommonAttachmentIndex(new CommonAttachmentIndex.Data(Map.of(SilenceModifier.ID, true))));
    }
}
