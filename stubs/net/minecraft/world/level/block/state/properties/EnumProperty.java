// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    /**
     * Keeps duplicate values and does not reject clashing names, unlike Minecraft.
     */
    public EnumProperty(String name, Class<T> type, List<T> values) {
        super(name, type);
        this.values = List.copyOf(values);
    }

    public EnumProperty(String name, Class<T> type) {
        this(name, type, List.of(type.getEnumConstants()));
    }

    @Override
    public Collection<T> values() {
        return values;
    }
}
