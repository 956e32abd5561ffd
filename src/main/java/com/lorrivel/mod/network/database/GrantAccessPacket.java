/*
 * Grants the computer at a given position either read or full access to a database. Only a sender
 * passing the m_7500_ check is served, the same check CreateDatabasePacket uses. The dim string
 * comes from the sender, so the grant is tied to that position together with the sender's dim
 * value. The wire order is name, position, then the full-access flag.
 */
package com.lorrivel.mod.network.database;

import com.lorrivel.mod.database.DatabaseManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class GrantAccessPacket {
    private final String  dbName;
    private final BlockPos computerPos;
    private final boolean fullAccess;

    public GrantAccessPacket(String dbName, BlockPos computerPos, boolean fullAccess) {
        this.dbName      = dbName;
        this.computerPos = computerPos;
        this.fullAccess  = fullAccess;
    }

    public static void encode(GrantAccessPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.dbName);
        buf.m_130064_(pkt.computerPos);
        buf.writeBoolean(pkt.fullAccess);
    }

    public static GrantAccessPacket decode(FriendlyByteBuf buf) {
        return new GrantAccessPacket(buf.m_130277_(), buf.m_130135_(), buf.readBoolean());
    }

    public static void handle(GrantAccessPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !player.m_7500_()) return;

            String dim = player.m_9236_().m_46472_().m_135782_().toString();
            DatabaseManager mgr = DatabaseManager.get(player.f_8924_);

            // true calls grantFullAccess and false calls grantReadAccess. Neither call's result is
            // read.
            if (pkt.fullAccess) {
                mgr.grantFullAccess(pkt.dbName, pkt.computerPos, dim);
            } else {
                mgr.grantReadAccess(pkt.dbName, pkt.computerPos, dim);
            }

            // The confirmation is sent after either grant call, whatever that call did.
            player.m_213846_(Component.m_237113_(
                    "§aAccess granted to '" + pkt.dbName + "'."));
        });
        ctx.get().setPacketHandled(true);
    }
}
