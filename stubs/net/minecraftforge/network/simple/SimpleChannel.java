// Stand-in for Forge: net.minecraftforge.network.simple.SimpleChannel. Each message is encoded to bytes, decoded
// and handled on the other side in this same process: a packet to the client at once, a packet to the server when
// the server next ticks; a packet for a player with no client attached goes nowhere. Every message that arrives,
// on any channel, is kept in order.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private static final List<Object> RECEIVED = new ArrayList<>();
    private static final List<Runnable> TO_SERVER = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        if (!clientAccepts.test(version) || !serverAccepts.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + version);
        }
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.player() != null && target.player() == NetworkRegistry.connection()) {
            deliver(message, null);
        }
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = NetworkRegistry.connection();
        TO_SERVER.add(() -> deliver(message, sender));
    }

    /** The server's part of a tick: it handles what the client sent since. */
    public static void deliverToServer() {
        List<Runnable> queued = List.copyOf(TO_SERVER);
        TO_SERVER.clear();
        queued.forEach(Runnable::run);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> type = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf out = new FriendlyByteBuf();
        out.m_130130_(type.index());
        type.encoder().accept(message, out);
        FriendlyByteBuf in = new FriendlyByteBuf(out.toBytes());
        Message<M> arrived = (Message<M>) byIndex.get(in.m_130242_());
        M decoded = arrived.decoder().apply(in);
        RECEIVED.add(decoded);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        arrived.handler().accept(decoded, () -> context);
    }

    /** Every message that arrived on any channel, in order. */
    public static List<Object> received() {
        return RECEIVED;
    }

    @Override
    public String toString() {
        return name.toString();
    }

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
