// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.attributes.AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
    private final double amount;
    private final Operation operation;

    /**
     * Drops the name, which the game's modifier keeps.
     */
    public AttributeModifier(String name, double amount, Operation operation) {
        this.amount = amount;
        this.operation = operation;
    }

    /** getOperation */
    public Operation m_22217_() {
        return operation;
    }

    /** getAmount */
    public double m_22218_() {
        return amount;
    }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
