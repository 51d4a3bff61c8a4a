// Stand-in for Forge: net.minecraftforge.network.NetworkRegistry. It knows the one client connection of this
// process: the server player the local client plays as, set by the host when the client joins.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static ServerPlayer connection;

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(name, networkProtocolVersion.get(), clientAcceptedVersions, serverAcceptedVersions);
    }

    public static void connect(ServerPlayer player) {
        connection = player;
    }

    public static ServerPlayer connection() {
        return connection;
    }
}
