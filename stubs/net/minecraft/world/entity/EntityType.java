// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.EntityType, a factory of one kind of entity.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = new EntityType<>("zombie", Zombie::new);
    /** ITEM: item entities are made from their stack, not by their type */
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>("item", null);
    /** PLAYER: players are made by the server, not by their type */
    public static final EntityType<Player> f_20532_ = new EntityType<>("player", null);

    private final String name;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(String name, BiFunction<EntityType<T>, Level, T> factory) {
        this.name = name;
        this.factory = factory;
    }

    /** create */
    public T m_20615_(Level level) {
        return factory.apply(this, level);
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
