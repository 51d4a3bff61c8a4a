// Stand-in for Minecraft 1.20.1: net.minecraft.commands.CommandSourceStack: who runs a command, where, with which
// permission level. Replies go to the player, if there is one.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, Vec3 position, ServerLevel level, int permissionLevel) {
        this.player = player;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return level.m_7654_();
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored; Minecraft also echoes successes to operators and the log when
        // it is true.
        if (player != null) {
            player.m_213846_(message.get());
        }
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        // Dropped without a player; Minecraft sends it to the console or other source.
        if (player != null) {
            player.m_213846_(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
        }
    }
}
