// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.feature.TreeFeature; a type the vegetation guard tests for.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class TreeFeature extends Feature<NoneFeatureConfiguration> {
    public TreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        return false;
    }
}
