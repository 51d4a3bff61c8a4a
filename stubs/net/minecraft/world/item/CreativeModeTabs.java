// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.CreativeModeTabs, the keys of the vanilla tabs.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only one of the game's tab keys.
 */
public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> TABS = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    /** TOOLS_AND_UTILITIES */
    public static final ResourceKey<CreativeModeTab> f_256869_ = ResourceKey.m_135785_(TABS, new ResourceLocation("tools_and_utilities"));

    private CreativeModeTabs() {
    }
}
