package com.lorrivel.mod.block;

import com.lorrivel.mod.blockentity.ComputerBlockEntity;
import com.lorrivel.mod.item.AdminUsbItem;
import com.lorrivel.mod.item.ModItems;
import com.lorrivel.mod.util.RichTextDocument;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * The computer: right-clicking it opens ComputerScreen on its block entity's tabs.
 */
public class ComputerBlock extends Block implements EntityBlock {

    public ComputerBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each computer block has its own ComputerBlockEntity, which keeps that block's tabs.
        return new ComputerBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The stack in the hand that clicked, which may be empty.
        ItemStack held = player.m_21120_(hand);
        // The Admin USB opens its own screens from its useOn, which the game calls after a PASS.
        if (held.m_41720_() instanceof AdminUsbItem) return InteractionResult.PASS;

        // Work happens only when f_46443_ is false, the player is a ServerPlayer and the block
        // entity at pos is a computer; otherwise nothing opens.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof ComputerBlockEntity computer) {
            // A printed paper in hand is loaded into a tab before the screen opens.
            CompoundTag document = held.m_41737_("document");
            // Only PRINTED_PAPER carrying a "document" tag is loaded; any other held item is
            // ignored and the screen still opens.
            if (held.m_41720_() == ModItems.PRINTED_PAPER.get() && document != null) {
                computer.insertDocument(RichTextDocument.fromNBT(document));
            }
            // Written in the order ComputerMenu's client constructor reads them.
            NetworkHooks.openScreen(serverPlayer, computer, buf -> {
                // The position goes first and the block entity's tag second; swapping them breaks
                // the reader on the client.
                buf.m_130064_(pos);
                buf.m_130079_(computer.m_187480_());
            });
        }
        // Returned on every path that does not PASS, including when no computer was found at pos.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
