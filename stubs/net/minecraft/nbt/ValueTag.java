// Stand-in for Minecraft 1.20.1: the NBT tags that hold one number, string or array (ByteTag, IntTag, StringTag ...).
package net.minecraft.nbt;

record ValueTag(byte id, Object value) implements Tag {
    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    Number number() {
        return value instanceof Number number ? number : 0;
    }
}
