/*
 * Sends a document's NBT, title, target database name and computer position to the server. There
 * they are wrapped in a DatabaseDocument and handed to DatabaseManager.saveDocument. The work is
 * queued through enqueueWork, and only a sender whose open menu is the ComputerMenu at the named
 * position gets past the guard. The chat reply is picked by the boolean that saveDocument returns.
 */
package com.lorrivel.mod.network.database;

import com.lorrivel.mod.database.DatabaseDocument;
import com.lorrivel.mod.database.DatabaseManager;
import com.lorrivel.mod.screen.ComputerMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SaveToDatabasePacket {
    private final String dbName;
    private final BlockPos computerPos;
    private final CompoundTag docNBT;
    private final String title;

    public SaveToDatabasePacket(String dbName, BlockPos computerPos, CompoundTag docNBT, String title) {
        this.dbName = dbName;
        this.computerPos = computerPos;
        this.docNBT = docNBT;
        this.title = title;
    }

    /**
     * The order is name, position, tag, then title, and decode reads in that order; moving any
     * write shifts every field after it.
     */
    public static void encode(SaveToDatabasePacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.dbName);
        buf.m_130064_(pkt.computerPos);
        buf.m_130079_(pkt.docNBT);
        buf.m_130070_(pkt.title);
    }

    public static SaveToDatabasePacket decode(FriendlyByteBuf buf) {
        return new SaveToDatabasePacket(buf.m_130277_(), buf.m_130135_(),
            buf.m_130260_(), buf.m_130277_());
    }

    public static void handle(SaveToDatabasePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Drops requests that name a computer other than the one whose menu the sender has
            // open, and sends no chat reply for them.
            if (player == null || !ComputerMenu.isOpenAt(player, pkt.computerPos)) return;
            String dim = player.m_9236_().m_46472_().m_135782_().toString();
            DatabaseDocument doc = new DatabaseDocument(pkt.title, player.m_7755_().getString(), pkt.docNBT);
            DatabaseManager mgr = DatabaseManager.get(player.f_8924_);
            // Whether a save happens is decided entirely by the manager, keyed by name, position
            // and the dim string; this handler only reports the result.
            boolean saved = mgr.saveDocument(pkt.dbName, pkt.computerPos, dim, doc);
            if (saved) {
                player.m_213846_(
                    Component.m_237113_("§aDocument saved to database '§f" + pkt.dbName + "§a'."));
            } else {
                player.m_213846_(
                    Component.m_237113_("§cFailed to save — no access to '§f" + pkt.dbName + "§c'."));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
