// Stand-in for Mojang's blaze3d: com.mojang.blaze3d.vertex.VertexFormat.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode {
        QUADS, TRIANGLES
    }
}
