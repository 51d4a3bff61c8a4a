/*
 * Column kinds that the planner picks and the placer writes into the world.
 */
package me.lanralio.overgrowth.world.farm;

public enum FarmlandCell {
    /**
     * Means the field centre lies outside the suburban belt, so the placer changes nothing.
     */
    NONE,
    CROP,
    IRRIGATION,
    PATH
}
