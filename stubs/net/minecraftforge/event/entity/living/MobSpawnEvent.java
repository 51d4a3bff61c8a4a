// Stand-in for Forge: net.minecraftforge.event.entity.living.MobSpawnEvent; AllowDespawn asks whether a mob may
// despawn (DENY keeps it, ALLOW removes it, DEFAULT leaves it to vanilla).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;

public class MobSpawnEvent extends LivingEvent {
    protected MobSpawnEvent(Mob mob) {
        super(mob);
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public static class AllowDespawn extends MobSpawnEvent {
        public AllowDespawn(Mob mob) {
            super(mob);
        }
    }
}
