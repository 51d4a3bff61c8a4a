/*
 * Holds one building's damage choice: pattern, target face, center block, radius, severity, corner
 * flags and the seed that the resolver and debris placer hash from.
 */
package me.lanralio.overgrowth.world.damage;

public record BuildingDamagePlan(
    BuildingDamagePattern pattern,
    BuildingDamageSide side,
    int centerX,
    int centerY,
    int centerZ,
    int radius,
    int severity,
    boolean westernCorner,
    boolean northernCorner,
    long seed
) {
    /**
     * Rejects nulls, a radius below 1 and a severity outside 1..3.
     */
    public BuildingDamagePlan {
        if (pattern == null
                || side == null
                || radius < 1
                || severity < 1
                || severity > 3) {
            throw new IllegalArgumentException("Damage plan is invalid");
        }
    }

    public boolean structural() {
        return pattern != BuildingDamagePattern.WEATHERED;
    }
}
