// Stand-in for Minecraft 1.20.1: net.minecraft.util.RandomSource, a seeded random source.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random and offers only four of vanilla's draws; it has no fork or reseeding.
 */
public interface RandomSource {
    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new Seeded(seed);
    }

    /** nextLong */
    long m_188505_();

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    final class Seeded implements RandomSource {
        private final Random random;

        Seeded(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }
    }
}
