// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.EntityType, a factory of one kind of entity with its
// category and size.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = new EntityType<>("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    /** ITEM: item entities are made from their stack, not by their type */
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>("item", null, MobCategory.MISC, 0.25F, 0.25F);
    /** PLAYER: players are made by the server, not by their type */
    public static final EntityType<Player> f_20532_ = new EntityType<>("player", null, MobCategory.MISC, 0.6F, 1.8F);

    private final String name;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    public EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float width, float height) {
        this.name = name;
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    /** create */
    public T m_20615_(Level level) {
        return factory.apply(this, level);
    }

    /** getCategory */
    public MobCategory m_20674_() {
        return category;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
