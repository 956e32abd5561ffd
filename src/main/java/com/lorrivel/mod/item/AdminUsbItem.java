/*
 * Lets a creative-mode player open the admin screen by using this item on a computer block.
 * m_6225_ checks the player, the game mode, the block and the block entity, in that order. Only
 * after those checks does it open AdminUsbScreen with the position and the player's m_6144_ value.
 * openScreen is client-only, so it is reached only when f_46443_ is true.
 */
package com.lorrivel.mod.item;

import com.lorrivel.mod.block.ComputerBlock;
import com.lorrivel.mod.blockentity.ComputerBlockEntity;
import com.lorrivel.mod.screen.AdminUsbScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Creative-only item that opens the admin screen for a computer block */
public class AdminUsbItem extends Item {

    public AdminUsbItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        Player player = ctx.m_43723_();
        if (player == null) return InteractionResult.PASS;

        // Require creative mode
        if (!player.m_7500_()) {
            // The refusal message is sent only when f_46443_ is false, so it appears once rather
            // than once from each side.
            if (!level.f_46443_) {
                player.m_213846_(Component.m_237113_("§cOnly creative mode players can use the Admin USB."));
            }
            return InteractionResult.FAIL;
        }

        BlockState state = level.m_8055_(pos);
        // Both the block and its block entity must be the computer types; anything else returns
        // PASS without opening the screen.
        if (!(state.m_60734_() instanceof ComputerBlock)) return InteractionResult.PASS;

        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof ComputerBlockEntity)) return InteractionResult.PASS;

        if (level.f_46443_) {
            openScreen(pos, player.m_6144_());
        }

        // The result depends on the same f_46443_ flag that decided whether the screen opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @OnlyIn(Dist.CLIENT)
    private void openScreen(BlockPos pos, boolean isShifting) {
        Minecraft.m_91087_().m_91152_(new AdminUsbScreen(pos, isShifting));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Ignores the stack and always returns the same literal name with a § formatting prefix.
        return Component.m_237113_("§bAdmin USB");
    }
}
