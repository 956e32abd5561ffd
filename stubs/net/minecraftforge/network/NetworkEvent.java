// Stand-in for Forge's NetworkEvent: the context a message handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player who sent the message to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the side's main thread: here at once, as there is one thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, Runnable::run);
        }

        /** Every message here is handled where it arrives. */
        public void setPacketHandled(boolean handled) { }
    }
}
