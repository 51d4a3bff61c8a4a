// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.item.ItemEntity, a stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public ItemEntity(Level level, ItemStack stack) {
        super(EntityType.f_20461_, level);
    }
}
