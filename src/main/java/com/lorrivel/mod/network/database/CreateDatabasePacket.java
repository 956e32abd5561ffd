/*
 * Asks the server to create a database with a name, a public flag and an icon URL, then reports
 * the result to the sender in chat. Only a sender that passes the m_7500_ check reaches
 * DatabaseManager; anyone else is ignored with no reply. The wire order is name, public flag, icon
 * URL, and decode reads them back in that order.
 */
package com.lorrivel.mod.network.database;

import com.lorrivel.mod.database.DatabaseManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class CreateDatabasePacket {
    private final String name;
    private final boolean isPublic;
    private final String iconUrl;

    public CreateDatabasePacket(String name, boolean isPublic, String iconUrl) {
        this.name     = name;
        this.isPublic = isPublic;
        this.iconUrl  = iconUrl;
    }

    public static void encode(CreateDatabasePacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.name);
        buf.writeBoolean(pkt.isPublic);
        buf.m_130070_(pkt.iconUrl);
    }

    public static CreateDatabasePacket decode(FriendlyByteBuf buf) {
        return new CreateDatabasePacket(buf.m_130277_(), buf.readBoolean(), buf.m_130277_());
    }

    public static void handle(CreateDatabasePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!player.m_7500_()) return; // creative mode only

            DatabaseManager mgr = DatabaseManager.get(player.f_8924_);
            // A false result from createDatabase selects the §c already-exists message; true
            // selects the §a success message. The name is placed in both messages exactly as sent.
            boolean created = mgr.createDatabase(pkt.name, pkt.isPublic, pkt.iconUrl);
            if (!created) {
                player.m_213846_(Component.m_237113_(
                        "§cA database named '" + pkt.name + "' already exists."));
            } else {
                player.m_213846_(Component.m_237113_(
                        "§aDatabase '" + pkt.name + "' created successfully."));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
