// Stand-in for Forge: net.minecraftforge.event.entity.living.LivingDestroyBlockEvent, a mob about to break a block.
package net.minecraftforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDestroyBlockEvent extends LivingEvent {
    private final BlockPos pos;

    public LivingDestroyBlockEvent(LivingEntity entity, BlockPos pos) {
        super(entity);
        this.pos = pos;
    }

    public BlockPos getPos() {
        return pos;
    }
}
