/*
 * Carries a computer's position and a tab index from client to server, where handle closes that
 * tab on the ComputerBlockEntity found at that position. encode and decode must keep the same
 * field order: position first, then the int index.
 */
package com.lorrivel.mod.network;

import com.lorrivel.mod.blockentity.ComputerBlockEntity;
import com.lorrivel.mod.screen.ComputerMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class CloseTabPacket {
    private final BlockPos pos;
    private final int tabIndex;

    public CloseTabPacket(BlockPos pos, int tabIndex) {
        this.pos      = pos;
        this.tabIndex = tabIndex;
    }

    public static void encode(CloseTabPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        buf.writeInt(pkt.tabIndex);
    }

    public static CloseTabPacket decode(FriendlyByteBuf buf) {
        return new CloseTabPacket(buf.m_130135_(), buf.readInt());
    }

    /**
     * enqueueWork runs the body later on the main server thread; setPacketHandled is called at
     * once, before that work has run.
     */
    public static void handle(CloseTabPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Nothing happens unless there is a sender and ComputerMenu.isOpenAt confirms their
            // menu is open at pos. The index reaches closeTab unchanged, so any range handling is
            // up to closeTab.
            if (player == null || !ComputerMenu.isOpenAt(player, pkt.pos)) return;
            BlockEntity be = player.m_284548_().m_7702_(pkt.pos);
            if (be instanceof ComputerBlockEntity cbe) {
                cbe.closeTab(pkt.tabIndex);
            }
        });
        ctx.setPacketHandled(true);
    }
}
