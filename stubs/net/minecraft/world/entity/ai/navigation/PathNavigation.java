// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.navigation.PathNavigation. No path is searched: it
// records where it was sent.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 destination;

    /** moveTo(x, y, z, speed): true, the path is taken */
    public boolean m_26519_(double x, double y, double z, double speed) {
        destination = new Vec3(x, y, z);
        return true;
    }

    /** stop */
    public void m_26573_() {
        destination = null;
    }

    public Vec3 destination() {
        return destination;
    }
}
