// Stand-in for Minecraft 1.20.1: net.minecraft.core.Holder, a registry entry with its key and tags.
package net.minecraft.core;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> extends Supplier<T> {
    /** value */
    T m_203334_();

    /** Forge: a holder is a supplier of its value */
    @Override
    default T get() {
        return m_203334_();
    }

    /** is(ResourceKey) */
    boolean m_203565_(ResourceKey<T> key);

    /** is(TagKey) */
    boolean m_203656_(TagKey<T> tag);

    static <T> Reference<T> of(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
        return new Reference<>(key, value, tags);
    }

    record Reference<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) implements Holder<T> {
        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> other) {
            return key.equals(other);
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tags.contains(tag);
        }
    }
}
