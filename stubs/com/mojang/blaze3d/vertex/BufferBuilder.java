// Stand-in for Mojang's blaze3d: com.mojang.blaze3d.vertex.BufferBuilder, collecting vertices as text.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores each vertex as text, its position then its color as #AARRGGBB, and ignores the mode and
 * format passed to begin, unlike Minecraft's builder, which writes bytes.
 */
public class BufferBuilder {
    private final List<String> vertices = new ArrayList<>();
    private StringBuilder vertex;

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        vertices.clear();
    }

    /** vertex(x, y, z) */
    public BufferBuilder m_5483_(double x, double y, double z) {
        vertex = new StringBuilder(x + " " + y + " " + z);
        return this;
    }

    /** color(red, green, blue, alpha) */
    public BufferBuilder m_6122_(int red, int green, int blue, int alpha) {
        vertex.append(String.format(" #%02X%02X%02X%02X", alpha, red, green, blue));
        return this;
    }

    /** endVertex */
    public void m_5752_() {
        vertices.add(vertex.toString());
    }

    /** end */
    public RenderedBuffer m_231175_() {
        return new RenderedBuffer(List.copyOf(vertices));
    }

    public record RenderedBuffer(List<String> vertices) {
    }
}
