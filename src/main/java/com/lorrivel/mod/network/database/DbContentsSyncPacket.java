/*
 * Server-to-client reply listing the documents of one database, built by RequestDbContentsPacket.
 * Each entry carries an id, title, author, upload time, the full document NBT and a delete flag.
 * handle passes the database name and the list to DatabaseBrowserScreen.receiveContents only when
 * that screen is showing; otherwise the data is dropped.
 */
package com.lorrivel.mod.network.database;

import com.lorrivel.mod.screen.DatabaseBrowserScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Sent to client with all documents in a database. */
public class DbContentsSyncPacket {

    private final String       dbName;
    private final List<DocInfo> docs;

    public DbContentsSyncPacket(String dbName, List<DocInfo> docs) {
        this.dbName = dbName;
        this.docs   = docs;
    }

    public static void encode(DbContentsSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.dbName);
        // The document count comes before the records. Each record has six fields, and decode
        // mirrors their order, so adding a field means changing both methods together.
        buf.writeInt(pkt.docs.size());
        for (DocInfo d : pkt.docs) {
            buf.m_130070_(d.id);
            buf.m_130070_(d.title);
            buf.m_130070_(d.author);
            buf.writeLong(d.uploadedAt);
            buf.m_130079_(d.docNBT);
            // canDelete is worked out on the server for the computer that made the request.
            buf.writeBoolean(d.canDelete);
        }
    }

    public static DbContentsSyncPacket decode(FriendlyByteBuf buf) {
        String dbName = buf.m_130277_();
        int count = buf.readInt();
        List<DocInfo> docs = new ArrayList<>();
        // Java evaluates constructor arguments left to right, so these inline reads consume the
        // buffer in the same order encode wrote them.
        for (int i = 0; i < count; i++) {
            docs.add(new DocInfo(
                    buf.m_130277_(),  // id
                    buf.m_130277_(),  // title
                    buf.m_130277_(),  // author
                    buf.readLong(),   // uploadedAt
                    buf.m_130260_(), // docNBT
                    buf.readBoolean()));
        }
        return new DbContentsSyncPacket(dbName, docs);
    }

    public static void handle(DbContentsSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Screen screen = Minecraft.m_91087_().f_91080_;
            if (screen instanceof DatabaseBrowserScreen dbs) {
                dbs.receiveContents(pkt.dbName, pkt.docs);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public static class DocInfo {
        public final String      id;
        public final String      title;
        public final String      author;
        public final long        uploadedAt;
        public final CompoundTag docNBT;
        public final boolean     canDelete;

        /**
         * The constructor stores the docNBT reference it is given; it does not copy it.
         */
        public DocInfo(String id, String title, String author, long uploadedAt,
                       CompoundTag docNBT, boolean canDelete) {
            this.id         = id;
            this.title      = title;
            this.author     = author;
            this.uploadedAt = uploadedAt;
            this.docNBT     = docNBT;
            this.canDelete  = canDelete;
        }
    }
}
