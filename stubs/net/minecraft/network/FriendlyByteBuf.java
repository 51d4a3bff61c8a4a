// Stand-in for Minecraft 1.20.1: net.minecraft.network.FriendlyByteBuf, the bytes of one packet.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] bytes;
    private int readIndex;

    public FriendlyByteBuf() {
    }

    public FriendlyByteBuf(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toBytes() {
        return written.toByteArray();
    }

    private int read() {
        if (readIndex >= bytes.length) {
            throw new IndexOutOfBoundsException("Packet ended after " + readIndex + " bytes");
        }
        return bytes[readIndex++] & 0xFF;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        written.write(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return read() != 0;
    }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            written.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        written.write(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        // No five-byte cap here, and shifts past 31 wrap; the game throws once a VarInt runs past
        // five bytes.
        for (int shift = 0; ; shift += 7) {
            int next = read();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    /** writeUtf(text, maxLength) */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        written.writeBytes(utf);
        return this;
    }

    /** readUtf(maxLength) */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        String text = new String(bytes, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        // Only the char count is checked, after reading; the game first checks the byte length
        // against three times maxLength and throws DecoderException.
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("The received string is longer than allowed (" + maxLength + ")");
        }
        return text;
    }
}
