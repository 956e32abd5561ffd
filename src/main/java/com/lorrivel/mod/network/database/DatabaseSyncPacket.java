/*
 * On the client, handle turns each entry into an AdminUsbScreen.DatabaseInfo and passes the list
 * to whichever of three screens is showing: the admin USB screen, the computer screen's database
 * picker, or the database browser. If any other screen is open, or none, the list is discarded.
 * The entries are built on the server by RequestDatabaseListPacket.
 */
package com.lorrivel.mod.network.database;

import com.lorrivel.mod.screen.AdminUsbScreen;
import com.lorrivel.mod.screen.ComputerScreen;
import com.lorrivel.mod.screen.DatabaseBrowserScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Sent to the client with the list of all databases + their access level for a computer. */
public class DatabaseSyncPacket {

    private final List<DbInfo> databases;

    public DatabaseSyncPacket(List<DbInfo> databases) {
        this.databases = databases;
    }

    public static void encode(DatabaseSyncPacket pkt, FriendlyByteBuf buf) {
        // The entry count is written first so decode knows how many four-field records follow.
        // Each record's field order must match the order of the reads in decode.
        buf.writeInt(pkt.databases.size());
        for (DbInfo db : pkt.databases) {
            buf.m_130070_(db.name);
            buf.writeBoolean(db.isPublic);
            buf.m_130070_(db.iconUrl);
            buf.writeInt(db.accessLevel); // 0=none, 1=read, 2=full
        }
    }

    public static DatabaseSyncPacket decode(FriendlyByteBuf buf) {
        int count = buf.readInt();
        // A count of 0 gives an empty list, which still reaches the open screen.
        List<DbInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new DbInfo(
                    buf.m_130277_(),
                    buf.readBoolean(),
                    buf.m_130277_(),
                    buf.readInt()));
        }
        return new DatabaseSyncPacket(list);
    }

    public static void handle(DatabaseSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Runs on the client. The screen showing when the task runs decides who gets the data.
            Screen screen = Minecraft.m_91087_().f_91080_;

            List<AdminUsbScreen.DatabaseInfo> infos = new ArrayList<>();
            for (DbInfo db : pkt.databases) {
                // iconUrl is dropped here. Only the name, public flag and access level reach the
                // screens.
                infos.add(new AdminUsbScreen.DatabaseInfo(
                        db.name, db.isPublic, db.accessLevel));
            }

            if (screen instanceof AdminUsbScreen adminScreen) {
                adminScreen.receiveDatabases(infos);
            } else if (screen instanceof ComputerScreen computerScreen) {
                computerScreen.receiveDbListForPicker(infos);
            } else if (screen instanceof DatabaseBrowserScreen browserScreen) {
                browserScreen.receiveDatabases(infos);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Wire record for one database. It is built on the server and rebuilt by decode on the client.
     */
    public static class DbInfo {
        public final String  name;
        public final boolean isPublic;
        public final String  iconUrl;
        public final int     accessLevel; // 0=none, 1=read, 2=full

        public DbInfo(String name, boolean isPublic, String iconUrl, int accessLevel) {
            this.name        = name;
            this.isPublic    = isPublic;
            this.iconUrl     = iconUrl;
            this.accessLevel = accessLevel;
        }
    }
}
