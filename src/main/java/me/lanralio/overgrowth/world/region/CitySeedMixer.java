package me.lanralio.overgrowth.world.region;

/**
 * Stateless seed arithmetic shared by the region planner and its plans.
 */
final class CitySeedMixer {
    private CitySeedMixer() {
    }

    static long mixCoordinates(long seed, int x, int z) {
        // The seed is mixed first, then each coordinate is spread by its own odd constant, so
        // neighbouring cells do not collide.
        long value = mix(seed);
        value ^= x * 0x632BE59BD9B4E019L;
        value ^= z * 0x9E3779B97F4A7C15L;
        return mix(value);
    }

    static long derive(long seed, long salt) {
        return mix(seed ^ salt);
    }

    static double unitDouble(long value) {
        // The top 53 bits scaled by 2^-53 give a double in [0, 1).
        return (value >>> 11) * 0x1.0p-53D;
    }

    static int boundedInt(long value, int bound) {
        // Unsigned remainder keeps the result in 0 to bound-1 even for negative values.
        return (int) Long.remainderUnsigned(value, bound);
    }

    private static long mix(long value) {
        // SplitMix64 finalizer: every input bit affects every output bit.
        value = (value ^ (value >>> 30)) * 0xbf58476d1ce4e5b9L;
        value = (value ^ (value >>> 27)) * 0x94d049bb133111ebL;
        return value ^ (value >>> 31);
    }
}
