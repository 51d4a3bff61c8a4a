/*
 * Hooks ConfiguredFeature.place to stop trees, huge mushrooms and bamboo, and separately vines,
 * from generating where CityVegetationPlacementGuard forbids them; a blocked feature returns false
 * instead of placing. Trees and vines that are allowed are bracketed instead: the HEAD hook calls
 * beginNaturalFeature and the RETURN hook calls endNaturalFeature, marking the span of the real
 * placement for the guard.
 */
package me.lanralio.overgrowth.mixin;

import me.lanralio.overgrowth.world.terrain.CityVegetationPlacementGuard;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.AbstractHugeMushroomFeature;
import net.minecraft.world.level.levelgen.feature.BambooFeature;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.VinesFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ConfiguredFeature.class)
public abstract class ConfiguredFeatureMixin {
    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void overgrowth$preventProtectedVegetation(WorldGenLevel level, ChunkGenerator generator,
            RandomSource random, BlockPos origin, CallbackInfoReturnable<Boolean> callback) {
        Feature<?> feature = ((ConfiguredFeature<?, ?>) (Object) this).f_65377_();
        // Vines are tested with blocksVines instead, while huge mushrooms and bamboo can be
        // blocked but are never bracketed.
        boolean wholeFeature = feature instanceof TreeFeature
                || feature instanceof AbstractHugeMushroomFeature
                || feature instanceof BambooFeature;
        if (wholeFeature && CityVegetationPlacementGuard.blocks(level, origin)) {
            // Setting a return value at HEAD makes place return false at once, so the RETURN hook
            // does not run and no unmatched end call occurs.
            callback.setReturnValue(false);
        } else if (feature instanceof VinesFeature
                && CityVegetationPlacementGuard.blocksVines(level, origin)) {
            callback.setReturnValue(false);
        } else if (feature instanceof TreeFeature || feature instanceof VinesFeature) {
            CityVegetationPlacementGuard.beginNaturalFeature();
        }
    }

    @Inject(method = "place", at = @At("RETURN"))
    private void overgrowth$finishNaturalFeature(WorldGenLevel level, ChunkGenerator generator,
            RandomSource random, BlockPos origin, CallbackInfoReturnable<Boolean> callback) {
        Feature<?> feature = ((ConfiguredFeature<?, ?>) (Object) this).f_65377_();
        // Uses the same tree-or-vines test as the begin call, so each begin that reached a normal
        // return is matched here.
        if (feature instanceof TreeFeature || feature instanceof VinesFeature) {
            CityVegetationPlacementGuard.endNaturalFeature();
        }
    }
}
