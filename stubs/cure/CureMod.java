// Stand-in for the cure mod: its @Mod class, which registers its vaccine item. zombielands_zh reads the vaccine by its
// id (cure:vaccine) and handles its use itself. It is not one of this project's mods.
package cure;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("cure")
public final class CureMod {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cure");
    public static final RegistryObject<Item> VACCINE = ITEMS.register("vaccine", () -> new Item(new Item.Properties()));

    public CureMod() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
