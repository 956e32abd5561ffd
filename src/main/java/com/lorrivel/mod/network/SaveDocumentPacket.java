/*
 * Sends an edited document from the client to the server, where it is stored in one tab of a
 * computer. If requested, the document is also given back to the player as a printed-paper item.
 * The document travels as an NBT compound and is rebuilt with RichTextDocument.fromNBT on arrival.
 * decode reads the five fields in exactly the order encode writes them: position, NBT, print flag,
 * title, tab index.
 */
package com.lorrivel.mod.network;

import com.lorrivel.mod.blockentity.ComputerBlockEntity;
import com.lorrivel.mod.item.ModItems;
import com.lorrivel.mod.item.PrintedPaperItem;
import com.lorrivel.mod.screen.ComputerMenu;
import com.lorrivel.mod.util.RichTextDocument;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class SaveDocumentPacket {
    private final BlockPos      pos;
    private final CompoundTag   docNBT;
    private final boolean       print;
    private final String        printTitle;
    /**
     * Target tab. A value equal to the current tab count stands for a tab that so far exists only
     * on the screen.
     */
    private final int           tabIndex;

    public SaveDocumentPacket(BlockPos pos, CompoundTag docNBT, boolean print, String printTitle, int tabIndex) {
        this.pos        = pos;
        this.docNBT     = docNBT;
        this.print      = print;
        this.printTitle = printTitle;
        this.tabIndex   = tabIndex;
    }

    public static void encode(SaveDocumentPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        buf.m_130079_(pkt.docNBT);
        buf.writeBoolean(pkt.print);
        buf.m_130070_(pkt.printTitle);
        buf.writeInt(pkt.tabIndex);
    }

    public static SaveDocumentPacket decode(FriendlyByteBuf buf) {
        BlockPos    pos        = buf.m_130135_();
        CompoundTag docNBT     = buf.m_130260_();
        boolean     print      = buf.readBoolean();
        String      printTitle = buf.m_130277_();
        int         tabIndex   = buf.readInt();
        return new SaveDocumentPacket(pos, docNBT, print, printTitle, tabIndex);
    }

    public static void handle(SaveDocumentPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Stops unless there is a sender whose computer menu is open at pos.
            if (player == null || !ComputerMenu.isOpenAt(player, pkt.pos)) return;

            BlockEntity be = player.m_284548_().m_7702_(pkt.pos);
            if (be instanceof ComputerBlockEntity cbe) {
                // Update the document in the tab; a tab made on the screen is added when first saved
                RichTextDocument doc = RichTextDocument.fromNBT(pkt.docNBT);
                // With 3 tabs (indices 0–2), an incoming index of 3 first calls newTab, so
                // setDocument(3, ...) has a tab to fill. Any other index goes straight to
                // setDocument.
                if (pkt.tabIndex == cbe.getTabCount()) cbe.newTab();
                cbe.setDocument(pkt.tabIndex, doc);

                if (pkt.print) {
                    ItemStack printed = new ItemStack(ModItems.PRINTED_PAPER.get());
                    // The printout is built from the packet's raw NBT and printTitle, not from the
                    // parsed doc, and only after the tab has been updated.
                    PrintedPaperItem.storeDocument(printed, pkt.docNBT, pkt.printTitle);

                    // Drop the printout if the inventory is full
                    if (!player.m_150109_().m_36054_(printed)) {
                        player.m_36176_(printed, false);
                    }
                }
            }
        });
        // Marked handled immediately. The save and print steps run later in the queued task.
        ctx.setPacketHandled(true);
    }
}
