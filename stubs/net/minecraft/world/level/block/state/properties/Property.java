// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.Property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected Property(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public abstract Collection<T> values();

    public String name() {
        return name;
    }

    public Class<T> type() {
        return type;
    }

    /**
     * Minecraft's also lists class and values; this, name only.
     */
    @Override
    public String toString() {
        return name;
    }
}
