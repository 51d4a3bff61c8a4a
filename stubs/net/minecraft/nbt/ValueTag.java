// Stand-in for Minecraft 1.20.1: the NBT tags that hold one number, string or array (ByteTag, IntTag, StringTag ...).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

record ValueTag(byte id, Object value) implements Tag {
    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    /** Arrays are equal by their contents, as two tags read from the same bytes are. */
    @Override
    public boolean equals(Object other) {
        return other instanceof ValueTag tag && tag.id == id && Objects.deepEquals(tag.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[]{id, value});
    }

    @Override
    public String toString() {
        return value instanceof String ? '"' + (String) value + '"' : String.valueOf(value);
    }

    Number number() {
        return value instanceof Number number ? number : 0;
    }
}
