// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.monster.Zombie, with the vanilla zombie attributes.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // Omits the game's armor of 2 and reinforcement chance.
        attribute(Attributes.f_22277_, 35.0);
        attribute(Attributes.f_22279_, 0.23);
        attribute(Attributes.f_22281_, 3.0);
    }
}
