/*
 * Sets up the mod's one network channel and the four messages it carries between server and
 * client. The server sends a single request type, a kind number plus a duration, which the client
 * passes to Client.open. The client sends back a typed code or a signal that a wake or boot
 * sequence has ended, and each of these goes to Progress for the player who sent it. init
 * registers the message types, so it has to run before any of the send methods are used.
 */
package me.lanralio.beginnings;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Network {
    private static final String VERSION = "2";

    /**
     * A peer is accepted only if it reports exactly the same version string, so changing VERSION
     * cuts off builds still on the old value.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zombielands_beginnings", "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
    );

    private Network() { }

    public static void init() {
        // Ids come from registration order, 0 to 3, so both sides must register the same messages
        // in the same order; inserting one in the middle shifts every later id.
        int id = 0;
        CHANNEL.registerMessage(id++, OpenPacket.class,
                (packet, buffer) -> {
                    // Kind is written before duration, and the decoder's two reads run left to
                    // right as constructor arguments, so the first value read becomes kind again.
                    buffer.m_130130_(packet.kind);
                    buffer.m_130130_(packet.duration);
                },
                buffer -> new OpenPacket(buffer.m_130242_(), buffer.m_130242_()),
                Network::handleOpen
        );
        // The 8 given to the writer and to the reader must stay equal for the code to be read
        // back.
        CHANNEL.registerMessage(id++, CodePacket.class,
                (packet, buffer) -> buffer.m_130072_(packet.code, 8),
                buffer -> new CodePacket(buffer.m_130136_(8)),
                Network::handleCode
        );
        // Wake and boot signals carry no data; their arrival alone is the message.
        CHANNEL.registerMessage(id++, WakeFinishedPacket.class,
                (packet, buffer) -> { },
                buffer -> new WakeFinishedPacket(),
                Network::handleWakeFinished
        );
        CHANNEL.registerMessage(id++, BootFinishedPacket.class,
                (packet, buffer) -> { },
                buffer -> new BootFinishedPacket(),
                Network::handleBootFinished
        );
    }

    public static void wake(ServerPlayer player, int duration) {
        // Kind 0 is the only request with a real duration; every other request below sends 0.
        send(player, 0, duration);
    }

    public static void paper(ServerPlayer player, boolean instructions) {
        // Kind 2 is paper with instructions and kind 1 is paper without; radio uses 3 and
        // waitForPipBoy uses 4.
        send(player, instructions ? 2 : 1, 0);
    }

    public static void radio(ServerPlayer player) {
        send(player, 3, 0);
    }

    public static void submit(String code) {
        CHANNEL.sendToServer(new CodePacket(code));
    }

    public static void finishWake() {
        CHANNEL.sendToServer(new WakeFinishedPacket());
    }

    public static void waitForPipBoy(ServerPlayer player) {
        send(player, 4, 0);
    }

    public static void finishPipBoyBoot() {
        CHANNEL.sendToServer(new BootFinishedPacket());
    }

    private static void send(ServerPlayer player, int kind, int duration) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenPacket(kind, duration));
    }

    private static void handleOpen(OpenPacket packet, java.util.function.Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The work is queued to the main thread, and the nested supplier keeps Client from being
        // loaded unless this is the client dist, so a dedicated server never touches it.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.open(packet.kind, packet.duration)));
        context.setPacketHandled(true);
    }

    private static void handleCode(CodePacket packet, java.util.function.Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // getSender is null for a packet received on the client, so Progress is only called
            // for a player who sent to the server.
            ServerPlayer player = context.getSender();
            if (player != null) {
                Progress.submitCode(player, packet.code);
            }
        });
        context.setPacketHandled(true);
    }

    private static void handleWakeFinished(WakeFinishedPacket packet, java.util.function.Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Progress.finishWake(player);
            }
        });
        context.setPacketHandled(true);
    }

    private static void handleBootFinished(BootFinishedPacket packet, java.util.function.Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Progress.finishPipBoyBoot(player);
            }
        });
        context.setPacketHandled(true);
    }

    private record OpenPacket(int kind, int duration) { }
    private record CodePacket(String code) { }
    private record WakeFinishedPacket() { }
    private record BootFinishedPacket() { }
}
