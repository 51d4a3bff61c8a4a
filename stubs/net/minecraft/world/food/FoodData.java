// Stand-in for Minecraft 1.20.1: net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

/**
 * Has no saturation or exhaustion.
 */
public class FoodData {
    private int foodLevel = 20;

    /** getFoodLevel */
    public int m_38702_() {
        return foodLevel;
    }

    /** setFoodLevel */
    public void m_38705_(int level) {
        foodLevel = level;
    }
}
