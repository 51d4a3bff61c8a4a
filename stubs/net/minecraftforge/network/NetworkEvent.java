// Stand-in for Forge: net.minecraftforge.network.NetworkEvent; Context is what a packet handler is given.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a packet to the server; null for a packet to the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the main thread: there is only one thread here, so at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
