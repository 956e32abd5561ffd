/*
 * storeDocument writes the document tag under "document" and names the stack after the title. The
 * tooltip reads that same key. m_7203_ hands the held stack to PrintedPaperScreen only when
 * f_46443_ is true, the only side on which the client-only openScreen may run.
 */
package com.lorrivel.mod.item;

import com.lorrivel.mod.screen.PrintedPaperScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Plain item — stores a print job NBT directly in ItemStack tag.
 * No block needed; right click opens PrintedPaperScreen.
 */
public class PrintedPaperItem extends Item {

    public PrintedPaperItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.f_46443_) {
            openScreen(player.m_21120_(hand));
        }
        // The holder wraps the same held stack, and f_46443_ decides the result.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @OnlyIn(Dist.CLIENT)
    private void openScreen(ItemStack stack) {
        Minecraft.m_91087_().m_91152_(new PrintedPaperScreen(stack));
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // When m_41788_ is true, the method returns before reading the document tag, so no hint
        // line is added.
        if (stack.m_41788_()) return;
        CompoundTag tag = stack.m_41737_("document");
        // The hint appears only when the stack has a "document" sub-tag, the key storeDocument
        // writes.
        if (tag != null) {
            tooltip.add(Component.m_237113_("§7Right-click to read"));
        }
    }

    /** Convenience: store the document tag in the stack and name it after the title */
    public static void storeDocument(ItemStack stack, CompoundTag docTag, String title) {
        stack.m_41784_().m_128365_("document", docTag);
        // An empty title falls back to "Printed Document", so the stack still gets a visible name.
        stack.m_41714_(Component.m_237113_(title.isEmpty() ? "Printed Document" : title));
    }
}
