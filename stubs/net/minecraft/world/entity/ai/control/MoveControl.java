// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.control.MoveControl; it records where it is aimed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.phys.Vec3;

public class MoveControl {
    private Vec3 wanted;

    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        wanted = new Vec3(x, y, z);
    }

    public Vec3 wanted() {
        return wanted;
    }
}
