// Stand-in for the game's CommandSourceStack: who runs a command, with which permission, and where replies go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<Component> output) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; } // hasPermission

    public MinecraftServer m_81377_() { return server; } // getServer

    /** The game also tells other operators when broadcastToOps is set; there are none here. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { output.accept(message.get()); } // sendSuccess

    public void m_81352_(Component message) { output.accept(message); } // sendFailure
}
