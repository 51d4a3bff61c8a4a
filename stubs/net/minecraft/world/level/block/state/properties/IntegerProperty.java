// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.IntegerProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private final int minimum;
    private final int maximum;

    /**
     * Unlike Minecraft, any range passes; inverted bounds give no values.
     */
    public IntegerProperty(String name, int minimum, int maximum) {
        super(name, Integer.class);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public Collection<Integer> values() {
        return IntStream.rangeClosed(minimum, maximum).boxed().toList();
    }
}
