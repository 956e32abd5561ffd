/*
 * Container menu that binds a ComputerBlockEntity and adds no slots. The buffer constructor reads
 * a position and a tag, looks up the block entity at that position in the level of the inventory's
 * f_35978_, loads the tag into it and throws if no ComputerBlockEntity is found. isOpenAt lets
 * packet handlers check that a request names the computer whose menu the player has open.
 */
package com.lorrivel.mod.screen;

import com.lorrivel.mod.blockentity.ComputerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ComputerMenu extends AbstractContainerMenu {

    public final ComputerBlockEntity blockEntity;

    public ComputerMenu(int containerId, Inventory inv, ComputerBlockEntity blockEntity) {
        super(ModMenuTypes.COMPUTER_MENU.get(), containerId);
        this.blockEntity = blockEntity;
    }

    public ComputerMenu(int containerId, Inventory inv, FriendlyByteBuf buf) {
        this(containerId, inv, getBlockEntity(inv, buf));
    }

    private static ComputerBlockEntity getBlockEntity(Inventory inv, FriendlyByteBuf buf) {
        // Position is read before the tag, so whoever writes this buffer must write them in that
        // order.
        BlockPos pos = buf.m_130135_();
        CompoundTag tag = buf.m_130260_();
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        if (be instanceof ComputerBlockEntity cbe) {
            // A null tag leaves the block entity's current state unchanged.
            if (tag != null) cbe.m_142466_(tag);
            return cbe;
        }
        throw new IllegalStateException("No ComputerBlockEntity at " + pos);
    }

    /** Whether the player has the menu of the computer at pos open: the only computer its requests may name. */
    public static boolean isOpenAt(Player player, BlockPos pos) {
        return player.f_36096_ instanceof ComputerMenu menu && menu.blockEntity.m_58899_().equals(pos);
    }

    @Override
    public boolean m_6875_(Player player) { return true; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
