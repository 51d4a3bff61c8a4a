// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.feature.BambooFeature; a type the vegetation guard tests for.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class BambooFeature extends Feature<NoneFeatureConfiguration> {
    public BambooFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        return false;
    }
}
