/*
 * The server answers with a DbContentsSyncPacket for the same database name. The request is
 * dropped with no reply in four cases: there is no sender, the menu is not open at computerPos,
 * the database does not exist, or canRead fails for that position and dim string.
 * DeleteDbDocumentPacket also calls handle directly to send a refreshed list after a deletion.
 */
package com.lorrivel.mod.network.database;

import com.lorrivel.mod.database.DatabaseDocument;
import com.lorrivel.mod.database.DatabaseEntry;
import com.lorrivel.mod.database.DatabaseManager;
import com.lorrivel.mod.network.ModNetwork;
import com.lorrivel.mod.screen.ComputerMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Client → Server: request the full contents of a database for the browser screen. */
public class RequestDbContentsPacket {
    private final String  dbName;
    private final BlockPos computerPos;

    public RequestDbContentsPacket(String dbName, BlockPos computerPos) {
        this.dbName      = dbName;
        this.computerPos = computerPos;
    }

    public static void encode(RequestDbContentsPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.dbName);
        buf.m_130064_(pkt.computerPos);
    }

    public static RequestDbContentsPacket decode(FriendlyByteBuf buf) {
        return new RequestDbContentsPacket(buf.m_130277_(), buf.m_130135_());
    }

    public static void handle(RequestDbContentsPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !ComputerMenu.isOpenAt(player, pkt.computerPos)) return;

            String dim = player.m_9236_().m_46472_().m_135782_().toString();
            DatabaseManager mgr = DatabaseManager.get(player.f_8924_);
            Optional<DatabaseEntry> opt = mgr.getDatabase(pkt.dbName);
            // Unknown database name: no reply is sent.
            if (opt.isEmpty()) return;

            DatabaseEntry db = opt.get();
            // canRead decides, for this computer position and dim string, whether any contents are
            // sent.
            if (!db.canRead(pkt.computerPos, dim)) return;

            List<DbContentsSyncPacket.DocInfo> docs = new ArrayList<>();
            // An empty database still produces a reply, with a count of 0.
            for (DatabaseDocument doc : db.getDocuments()) {
                docs.add(new DbContentsSyncPacket.DocInfo(
                        doc.getId(),
                        doc.getTitle(),
                        doc.getAuthor(),
                        doc.getUploadedAt(),
                        doc.getDocNBT(),
                        db.canDelete(pkt.computerPos, dim)));
            }

            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new DbContentsSyncPacket(pkt.dbName, docs));
        });
        ctx.get().setPacketHandled(true);
    }
}
