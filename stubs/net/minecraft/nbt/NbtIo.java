// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.NbtIo, reading the gzip-compressed, big-endian NBT format of
// structure files.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class NbtIo {
    private NbtIo() {
    }

    /** readCompressed */
    public static CompoundTag m_128939_(InputStream input) throws IOException {
        // Nothing is closed here; the game closes this stream, and with it the given input, when
        // reading ends.
        DataInputStream data = new DataInputStream(new GZIPInputStream(input));
        if (data.readByte() != Tag.TAG_COMPOUND) {
            throw new IOException("Root tag must be a named compound tag");
        }
        data.readUTF();
        return (CompoundTag) read(data, Tag.TAG_COMPOUND);
    }

    /**
     * No nesting limit here, so deep nesting ends in StackOverflowError; the game throws past
     * depth 512.
     */
    private static Tag read(DataInputStream data, byte type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE:
                return new ValueTag(type, data.readByte());
            case Tag.TAG_SHORT:
                return new ValueTag(type, data.readShort());
            case Tag.TAG_INT:
                return new ValueTag(type, data.readInt());
            case Tag.TAG_LONG:
                return new ValueTag(type, data.readLong());
            case Tag.TAG_FLOAT:
                return new ValueTag(type, data.readFloat());
            case Tag.TAG_DOUBLE:
                return new ValueTag(type, data.readDouble());
            case Tag.TAG_STRING:
                return new ValueTag(type, data.readUTF());
            case Tag.TAG_BYTE_ARRAY: {
                byte[] bytes = new byte[data.readInt()];
                data.readFully(bytes);
                return new ValueTag(type, bytes);
            }
            case Tag.TAG_INT_ARRAY: {
                int[] ints = new int[data.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = data.readInt();
                }
                return new ValueTag(type, ints);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] longs = new long[data.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = data.readLong();
                }
                return new ValueTag(type, longs);
            }
            case Tag.TAG_LIST: {
                byte elementType = data.readByte();
                int size = data.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(read(data, elementType));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (byte child = data.readByte(); child != 0; child = data.readByte()) {
                    String name = data.readUTF();
                    compound.m_128365_(name, read(data, child));
                }
                return compound;
            }
            default:
                throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
