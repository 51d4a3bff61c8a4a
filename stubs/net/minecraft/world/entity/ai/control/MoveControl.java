// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.control.MoveControl; nothing moves here.
package net.minecraft.world.entity.ai.control;

public class MoveControl {
    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
    }
}
