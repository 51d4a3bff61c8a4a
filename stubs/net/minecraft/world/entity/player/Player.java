// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Player. What the player is told is kept in order.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final List<Component> told = new ArrayList<>();

    protected Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        told.add(message);
    }

    /** displayClientMessage(message, actionBar) */
    public void m_5661_(Component message, boolean actionBar) {
        told.add(message);
    }

    public List<Component> told() {
        return told;
    }
}
