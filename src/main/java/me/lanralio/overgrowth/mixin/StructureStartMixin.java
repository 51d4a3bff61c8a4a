/*
 * Cancels StructureStart.placeInChunk for any structure that
 * CityStructureExclusion.excludesVillage rejects, so none of its pieces are written into any
 * chunk. The answer is computed once per StructureStart on its first placeInChunk call and cached
 * in an added field for every later chunk the structure spans.
 */
package me.lanralio.overgrowth.mixin;

import me.lanralio.overgrowth.world.terrain.CityStructureExclusion;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StructureStart.class)
public abstract class StructureStartMixin {
    @Unique
    private Boolean zombielands_cities$excludeVillage;

    @Inject(
            method = "placeInChunk",
            at = @At("HEAD"), cancellable = true)
    private void zombielands_cities$avoidFloatingVillages(WorldGenLevel level, StructureManager structureManager,
            ChunkGenerator generator, RandomSource random, BoundingBox chunkBounds, ChunkPos chunkPos,
            CallbackInfo callback) {
        if (zombielands_cities$excludeVillage == null) {
            zombielands_cities$excludeVillage = new CityStructureExclusion()
                    .excludesVillage(level, generator, (StructureStart) (Object) this);
        }
        if (zombielands_cities$excludeVillage) {
            callback.cancel();
        }
    }
}
