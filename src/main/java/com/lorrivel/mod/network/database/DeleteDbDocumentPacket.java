/*
 * Asks the server to delete one document, by id, from a named database on behalf of the computer
 * at computerPos. DatabaseManager.deleteDocument decides permission from that position, a dim
 * string taken from the sender, and the id. On success the sender gets a chat confirmation and the
 * contents are rebuilt through RequestDbContentsPacket.handle. On failure they get a no-permission
 * message.
 */
package com.lorrivel.mod.network.database;

import com.lorrivel.mod.database.DatabaseManager;
import com.lorrivel.mod.network.ModNetwork;
import com.lorrivel.mod.screen.ComputerMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class DeleteDbDocumentPacket {
    private final String  dbName;
    private final String  docId;
    private final BlockPos computerPos;

    public DeleteDbDocumentPacket(String dbName, String docId, BlockPos computerPos) {
        this.dbName      = dbName;
        this.docId       = docId;
        this.computerPos = computerPos;
    }

    public static void encode(DeleteDbDocumentPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.dbName);
        buf.m_130070_(pkt.docId);
        buf.m_130064_(pkt.computerPos);
    }

    public static DeleteDbDocumentPacket decode(FriendlyByteBuf buf) {
        return new DeleteDbDocumentPacket(buf.m_130277_(), buf.m_130277_(), buf.m_130135_());
    }

    public static void handle(DeleteDbDocumentPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a sender whose computer menu is open at computerPos can delete.
            if (player == null || !ComputerMenu.isOpenAt(player, pkt.computerPos)) return;

            String dim = player.m_9236_().m_46472_().m_135782_().toString();
            // Every false result from deleteDocument is reported as a lack of permission.
            boolean deleted = DatabaseManager.get(player.f_8924_)
                    .deleteDocument(pkt.dbName, pkt.computerPos, dim, pkt.docId);

            if (deleted) {
                player.m_213846_(Component.m_237113_(
                        "§aDocument deleted from '§f" + pkt.dbName + "§a'."));
                // Refresh contents
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new RequestDbContentsPacket(pkt.dbName, pkt.computerPos));
                // Build and send the updated contents on the server side
                RequestDbContentsPacket.handle(
                        new RequestDbContentsPacket(pkt.dbName, pkt.computerPos), ctx::get);
            } else {
                player.m_213846_(Component.m_237113_(
                        "§cNo permission to delete from '§f" + pkt.dbName + "§c'."));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
