// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.Items, the vanilla items the mods and their data name.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** IRON_AXE */
    public static final Item f_42386_ = register("iron_axe", new Item(new Item.Properties().m_41487_(1)));
    /** BREAD */
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties()));

    static {
        // The other vanilla items that the mods' loot tables name.
        for (String name : new String[]{"apple", "book", "coal", "cookie", "glass_bottle", "gold_nugget", "golden_apple",
                "iron_ingot", "leather", "paper", "rotten_flesh", "stick", "string", "torch"}) {
            register(name, new Item(new Item.Properties()));
        }
    }

    private Items() {
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
