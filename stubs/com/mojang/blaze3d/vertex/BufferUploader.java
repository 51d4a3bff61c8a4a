// Stand-in for Mojang's blaze3d: com.mojang.blaze3d.vertex.BufferUploader; it records each buffer it would draw.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferUploader {
    private static final List<BufferBuilder.RenderedBuffer> DRAWN = new ArrayList<>();

    private BufferUploader() {
    }

    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        DRAWN.add(buffer);
    }

    public static List<BufferBuilder.RenderedBuffer> drawn() {
        return DRAWN;
    }
}
