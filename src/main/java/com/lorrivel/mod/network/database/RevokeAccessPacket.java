/*
 * Carries a database name and a computer position from the client to the server, where the handler
 * asks DatabaseManager to revoke that computer's access and confirms it in the sender's chat. The
 * work runs through enqueueWork on the game thread, and the packet is marked handled at once.
 * encode and decode must keep the same field order, since the buffer holds no field tags.
 */
package com.lorrivel.mod.network.database;

import com.lorrivel.mod.database.DatabaseManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RevokeAccessPacket {
    private final String dbName;
    private final BlockPos computerPos;

    public RevokeAccessPacket(String dbName, BlockPos computerPos) {
        this.dbName = dbName;
        this.computerPos = computerPos;
    }

    public static void encode(RevokeAccessPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.dbName);
        buf.m_130064_(pkt.computerPos);
    }

    public static RevokeAccessPacket decode(FriendlyByteBuf buf) {
        return new RevokeAccessPacket(buf.m_130277_(), buf.m_130135_());
    }

    public static void handle(RevokeAccessPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Returns without a chat reply when there is no sending player or when m_7500_ is
            // false for the sender.
            if (player == null || !player.m_7500_()) return;
            String dim = player.m_9236_().m_46472_().m_135782_().toString();
            DatabaseManager.get(player.f_8924_).revokeAccess(pkt.dbName, pkt.computerPos, dim);
            player.m_213846_(Component.m_237113_("§cAccess revoked for '" + pkt.dbName + "'."));
        });
        ctx.get().setPacketHandled(true);
    }
}
