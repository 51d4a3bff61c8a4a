// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.VoxelShape; only full or empty.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape();
    public static final VoxelShape BLOCK = new VoxelShape();

    private VoxelShape() {
    }

    /** isEmpty */
    public boolean m_83281_() {
        return this == EMPTY;
    }
}
