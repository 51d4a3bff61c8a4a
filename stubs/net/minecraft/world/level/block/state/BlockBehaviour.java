// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.BlockBehaviour and its Properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        public boolean hasCollision = true;
        public float destroyTime;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            // Resistance is dropped here, unlike the real method.
            this.destroyTime = destroyTime;
            return this;
        }

        /** noLootTable */
        public Properties m_222994_() {
            // Ignored here; the real call empties the block's drops.
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        /** lightLevel: there is no light here */
        public Properties m_60953_(ToIntFunction<BlockState> emission) {
            return this;
        }
    }
}
