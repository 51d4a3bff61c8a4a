/*
 * Defines one versioned network channel carrying four messages: a client request for the gameplay
 * settings, a server snapshot of those settings, a client edit to them, and a horde on/off flag. A
 * client calls request or update, and the server handlers run their work through enqueueWork. They
 * answer with sendSnapshot, which pairs GameplaySettings.snapshot() with the receiving player's
 * m_20310_(2) result as the editable flag. The Snapshot and HordeState handlers act only on the
 * client dist, passing data to ClientGameplayState and HordeVisuals. initialize registers the
 * message ids that every send relies on.
 */
package me.lanralio.zombielands_zh.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.lanralio.zombielands_zh.client.ClientGameplayState;
import me.lanralio.zombielands_zh.client.HordeVisuals;
import me.lanralio.zombielands_zh.config.GameplaySettings;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class GameplayNetwork {

    private static final String VERSION = "1";
    /**
     * Both sides report exactly VERSION, and the equals predicates reject a peer whose version
     * string differs, so changing VERSION marks the wire format as incompatible.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("zombielands_zh", "settings"),
            () -> VERSION, VERSION::equals, VERSION::equals
    );

    private GameplayNetwork() {}

    /**
     * Discriminator ids 0 to 3 are part of the wire format, so both sides must register the same
     * classes under the same ids.
     */
    public static void initialize() {
        CHANNEL.registerMessage(0, Request.class, Request::encode, Request::decode, Request::handle);
        CHANNEL.registerMessage(1, Snapshot.class, Snapshot::encode, Snapshot::decode, Snapshot::handle);
        CHANNEL.registerMessage(2, Update.class, Update::encode, Update::decode, Update::handle);
        CHANNEL.registerMessage(3, HordeState.class, HordeState::encode, HordeState::decode, HordeState::handle);
    }

    public static void request() {
        CHANNEL.sendToServer(new Request());
    }

    public static void update(Map<String, String> values) {
        CHANNEL.sendToServer(new Update(values));
    }

    /**
     * The snapshot goes only to the given player. Its editable flag is that player's m_20310_(2)
     * result at send time, the same check Update uses before allowing changes.
     */
    public static void sendSnapshot(ServerPlayer player, String status) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new Snapshot(GameplaySettings.snapshot(), player.m_20310_(2), status));
    }

    public static void sendHordeState(ServerPlayer player, boolean active) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new HordeState(active));
    }

    /**
     * Writes the entry count, then each key and value in iteration order. The 80 and 2048
     * arguments must match those in readMap, or the reader will reject or misread the entries.
     */
    private static void writeMap(FriendlyByteBuf buffer, Map<String, String> values) {
        buffer.m_130130_(values.size());
        values.forEach((key, value) -> {
            buffer.m_130072_(key, 80);
            buffer.m_130072_(value, 2048);
        });
    }

    /**
     * Counts outside 0 to 128 are rejected before the map is built, so a malformed packet fails to
     * decode instead of looping over a huge count. LinkedHashMap keeps the sender's order, and a
     * key repeated in the stream keeps its last value.
     */
    private static Map<String, String> readMap(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        if (size < 0 || size > 128) throw new IllegalArgumentException("Invalid setting count");
        Map<String, String> values = new LinkedHashMap<>();
        for (int index = 0; index < size; index++) {
            values.put(buffer.m_130136_(80), buffer.m_130136_(2048));
        }
        return values;
    }

    public record Request() {
        private static void encode(Request packet, FriendlyByteBuf buffer) {}

        private static Request decode(FriendlyByteBuf buffer) { return new Request(); }

        private static void handle(Request packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // The snapshot is built inside enqueued work rather than on the receiving thread. A
            // null sender is ignored, and a valid one gets the settings with an empty status.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) sendSnapshot(player, "");
            });
            context.setPacketHandled(true);
        }
    }

    public record Snapshot(Map<String, String> values, boolean editable, String status) {
        private static void encode(Snapshot packet, FriendlyByteBuf buffer) {
            writeMap(buffer, packet.values);
            buffer.writeBoolean(packet.editable);
            buffer.m_130072_(packet.status, 256);
        }

        private static Snapshot decode(FriendlyByteBuf buffer) {
            return new Snapshot(readMap(buffer), buffer.readBoolean(), buffer.m_130136_(256));
        }

        private static void handle(Snapshot packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // DistExecutor wraps the ClientGameplayState call in a nested supplier, so only the
            // client dist runs it.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientGameplayState.receive(packet)));
            context.setPacketHandled(true);
        }
    }

    public record Update(Map<String, String> values) {
        private static void encode(Update packet, FriendlyByteBuf buffer) { writeMap(buffer, packet.values); }

        private static Update decode(FriendlyByteBuf buffer) { return new Update(readMap(buffer)); }

        private static void handle(Update packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) return;
                // The values reach GameplaySettings.apply only when m_20310_(2) is true. Otherwise
                // nothing is changed and the refusal text becomes the status. Either way the
                // sender gets the current settings back with the result as status.
                String result = player.m_20310_(2)
                        ? GameplaySettings.apply(packet.values)
                        : "Operator permission required";
                sendSnapshot(player, result);
                // The broadcast depends on the exact text GameplaySettings.apply returns on
                // success; if that text differs, other players get no refreshed snapshot. Each
                // other online player gets one with an empty status, since the sender already
                // received theirs.
                if ("Saved global gameplay settings".equals(result)) {
                    for (ServerPlayer other : player.f_8924_.m_6846_().m_11314_()) {
                        if (other != player) sendSnapshot(other, "");
                    }
                }
            });
            context.setPacketHandled(true);
        }
    }

    public record HordeState(boolean active) {
        private static void encode(HordeState packet, FriendlyByteBuf buffer) {
            buffer.writeBoolean(packet.active);
        }

        private static HordeState decode(FriendlyByteBuf buffer) {
            return new HordeState(buffer.readBoolean());
        }

        private static void handle(HordeState packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // As with Snapshot, the HordeVisuals call sits behind DistExecutor, so only the client
            // dist runs it.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> HordeVisuals.setActive(packet.active)));
            context.setPacketHandled(true);
        }
    }
}
