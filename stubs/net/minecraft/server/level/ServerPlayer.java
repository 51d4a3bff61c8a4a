// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerPlayer, a player on the server. The particles
// sent to it are kept.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final List<ParticleOptions> particles = new ArrayList<>();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** teleportTo(level, x, y, z, yaw, pitch) */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        setLevel(level);
        m_7678_(x, y, z, yaw, pitch);
    }

    /** setRespawnPosition(dimension, pos, angle, forced, sendMessage) */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnPosition = pos;
        respawnDimension = dimension;
    }

    /** getRespawnPosition: null when none is set */
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    /** getRespawnDimension */
    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** hasPermissions: operators have level 4 */
    @Override
    public boolean m_20310_(int level) {
        return f_8924_.m_6846_().isOp(m_20148_()) && level <= 4;
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** playNotifySound: heard by this player alone; nothing is heard here */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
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
