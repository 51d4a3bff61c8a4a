// Stand-in for Mojang's blaze3d: com.mojang.blaze3d.vertex.PoseStack. No transform is applied; it records its depth.
package com.mojang.blaze3d.vertex;

import org.joml.Quaternionf;

public class PoseStack {
    private int depth;

    /** pushPose */
    public void m_85836_() {
        depth++;
    }

    /** popPose */
    public void m_85849_() {
        if (--depth < 0) {
            throw new IllegalStateException("popPose without pushPose");
        }
    }

    /** translate(float) */
    public void m_252880_(float x, float y, float z) {
    }

    /** translate(double) */
    public void m_85837_(double x, double y, double z) {
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
    }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
    }

    public int depth() {
        return depth;
    }
}
