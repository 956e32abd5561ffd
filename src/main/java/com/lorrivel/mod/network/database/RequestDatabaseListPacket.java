/*
 * Client asks for the list of all databases, and the server replies with a DatabaseSyncPacket
 * computed for the computer at computerPos. Each database's access level comes from the grants
 * held for that position and the sender's dim string. No open-menu check is made here, so any
 * sender receives the list.
 */
package com.lorrivel.mod.network.database;

import com.lorrivel.mod.database.DatabaseEntry;
import com.lorrivel.mod.database.DatabaseManager;
import com.lorrivel.mod.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestDatabaseListPacket {
    private final BlockPos computerPos;

    public RequestDatabaseListPacket(BlockPos computerPos) {
        this.computerPos = computerPos;
    }

    public static void encode(RequestDatabaseListPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.computerPos);
    }

    public static RequestDatabaseListPacket decode(FriendlyByteBuf buf) {
        return new RequestDatabaseListPacket(buf.m_130135_());
    }

    public static void handle(RequestDatabaseListPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            String dim = player.m_9236_().m_46472_().m_135782_().toString();
            DatabaseManager mgr = DatabaseManager.get(player.f_8924_);

            List<DatabaseSyncPacket.DbInfo> list = new ArrayList<>();
            for (DatabaseEntry db : mgr.getAllDatabases()) {
                // Levels are checked in priority order: full access gives 2, otherwise read access
                // gives 1, otherwise 0. A computer holding both grants gets 2 because the full
                // check runs first. A public database with no grant stays at 0.
                int accessLevel = 0;
                if (db.hasFullAccess(pkt.computerPos, dim)) {
                    accessLevel = 2;
                } else if (db.hasReadAccess(pkt.computerPos, dim)) {
                    accessLevel = 1;
                } else if (db.isPublic()) {
                    accessLevel = 0; // public but no explicit grant
                }
                list.add(new DatabaseSyncPacket.DbInfo(
                        db.getName(), db.isPublic(), db.getIconUrl(), accessLevel));
            }

            // The reply goes only to this sender, through PacketDistributor.PLAYER.
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new DatabaseSyncPacket(list));
        });
        ctx.get().setPacketHandled(true);
    }
}
