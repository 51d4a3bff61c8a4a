// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.ClientLevel; its blocks stay empty.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    public ClientLevel(RegistryAccess registryAccess, long dayTime) {
        super(registryAccess, -64, 384, true);
        this.dayTime = dayTime;
    }

    /** setDayTime */
    public void m_104752_(long time) {
        dayTime = time;
    }

    @Override
    protected void generate(ChunkAccess chunk) {
    }

    @Override
    public DimensionType m_6042_() {
        return new DimensionType(-64, 384, true);
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        // Null, where Minecraft always returns a biome.
        return null;
    }
}
