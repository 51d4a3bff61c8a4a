/*
 * Opens one Forge channel and sends an empty boot packet from the server to a single player, whose
 * client then starts BootOverlay. The packet has no payload: encode writes nothing and decode
 * returns a fresh record. initialize must run before any send, so that message id 0 is bound to
 * BootPacket.
 */
package me.lanralio.wastelandhud;

import java.util.function.Supplier;

import me.lanralio.wastelandhud.client.BootOverlay;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class PipBoyNetwork {
    private static final String VERSION = "1";
    /**
     * Both sides accept a peer only when its channel version string equals VERSION, so changing
     * VERSION makes sides with different values reject each other.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(WastelandHud.MOD_ID, "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    private PipBoyNetwork() {
    }

    public static void initialize() {
        CHANNEL.registerMessage(0, BootPacket.class, PipBoyNetwork::encode, PipBoyNetwork::decode, PipBoyNetwork::handle);
    }

    public static void sendBoot(ServerPlayer player) {
        // Targets exactly the given player through PacketDistributor.PLAYER; no other client
        // receives the boot.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BootPacket());
    }

    private static void encode(BootPacket packet, FriendlyByteBuf buffer) {
    }

    private static BootPacket decode(FriendlyByteBuf buffer) {
        return new BootPacket();
    }

    private static void handle(BootPacket packet, Supplier<NetworkEvent.Context> context) {
        // The start is queued with enqueueWork rather than run directly on the network thread.
        // DistExecutor limits the call to the client, so the client-only BootOverlay class is
        // never reached on a dedicated server.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> BootOverlay::start));
        context.get().setPacketHandled(true);
    }

    private record BootPacket() {
    }
}
