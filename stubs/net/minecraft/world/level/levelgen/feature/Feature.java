// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.feature.Feature.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<C extends FeatureConfiguration> {
    /**
     * Drops the codec; Minecraft's Feature stores it.
     */
    protected Feature(Codec<C> codec) {
    }

    /** place */
    public abstract boolean m_142674_(FeaturePlaceContext<C> context);
}
