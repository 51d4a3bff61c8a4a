// Stand-in for Forge: net.minecraftforge.common.ForgeHooks.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;

public final class ForgeHooks {
    private ForgeHooks() {
    }

    /** canEntityDestroy: unless Forge's event is canceled */
    public static boolean canEntityDestroy(Level level, BlockPos pos, LivingEntity entity) {
        // Unlike Forge, this ignores level and skips the loaded-chunk, mob-griefing and block
        // checks.
        return !MinecraftForge.EVENT_BUS.post(new LivingDestroyBlockEvent(entity, pos));
    }
}
