// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerPlayer, a player on the server. The particles
// sent to it are kept.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final List<ParticleOptions> particles = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** createCommandSourceStack: operators get level 4 */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), (ServerLevel) m_9236_(),
                f_8924_.m_6846_().isOp(m_20148_()) ? 4 : 0);
    }

    public List<ParticleOptions> particles() {
        return particles;
    }
}
