package com.lorrivel.mod.blockentity;

import com.lorrivel.mod.screen.ComputerMenu;
import com.lorrivel.mod.util.RichTextDocument;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Holds up to MAX_TABS rich-text documents for one computer block and serves as its menu provider.
 */
public class ComputerBlockEntity extends BlockEntity implements MenuProvider {

    public static final int MAX_TABS = 10;

    /**
     * Never left empty: the constructor, load and closeTab all keep at least one tab.
     */
    private final List<RichTextDocument> tabs = new ArrayList<>();
    private int activeTab = 0;

    public ComputerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COMPUTER_BLOCK_ENTITY.get(), pos, state);
        tabs.add(new RichTextDocument()); // always at least 1 tab
    }

    // ── Tab accessors ──────────────────────────────────────────────

    public int getTabCount() { return tabs.size(); }
    public int getActiveTab() { return activeTab; }

    /**
     * An out-of-range activeTab is reset to 0 rather than throwing, so callers always get a
     * document.
     */
    public RichTextDocument getDocument() {
        if (activeTab < 0 || activeTab >= tabs.size()) {
            activeTab = 0;
        }
        return tabs.get(activeTab);
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public RichTextDocument getDocument(int tab) {
        if (tab >= 0 && tab < tabs.size()) return tabs.get(tab);
        return null;
    }

    public void setDocument(RichTextDocument doc) {
        if (activeTab < 0 || activeTab >= tabs.size()) {
            activeTab = 0;
        }
        tabs.set(activeTab, doc);
        m_6596_();
    }

    /**
     * Out-of-range indices are ignored silently, with no change and no dirty mark.
     */
    public void setDocument(int tab, RichTextDocument doc) {
        if (tab < 0 || tab >= tabs.size()) return;
        tabs.set(tab, doc);
        m_6596_();
    }

    /**
     * Create a brand-new tab and switch to it.  Returns false if at max.
     */
    public boolean newTab() {
        if (tabs.size() >= MAX_TABS) return false;
        tabs.add(new RichTextDocument());
        activeTab = tabs.size() - 1;
        m_6596_();
        return true;
    }

    /**
     * Insert a document into the tabs.  If there is only one tab and it is
     * empty, the document replaces it.  Otherwise a new tab is created (up
     * to MAX_TABS); at the cap the active tab is replaced.
     */
    public boolean insertDocument(RichTextDocument doc) {
        // Counts as empty when the only tab has no lines, or has exactly one line of empty text.
        boolean singleEmpty = tabs.size() == 1
                && (tabs.get(0).lineCount() == 0
                    || (tabs.get(0).lineCount() == 1 && tabs.get(0).getLineText(0).isEmpty()));
        if (singleEmpty) {
            // First tab is empty — use it
            tabs.set(0, doc);
            activeTab = 0;
        } else if (tabs.size() < MAX_TABS) {
            tabs.add(doc);
            activeTab = tabs.size() - 1;
        } else {
            // At cap — replace active tab
            tabs.set(activeTab, doc);
        }
        // Always returns true, because at the cap the active tab is overwritten instead of
        // failing.
        m_6596_();
        return true;
    }

    /**
     * Close the given tab.  Returns the index of the tab that should
     * become active.  If this is the only tab it stays (replaced by an
     * empty doc).
     */
    public int closeTab(int index) {
        // The last tab is never removed; it is reset to a fresh document so the list stays
        // non-empty.
        if (tabs.size() <= 1) {
            tabs.set(0, new RichTextDocument());
            activeTab = 0;
            m_6596_();
            return 0;
        }
        // The index is not range-checked here; an invalid index makes the list throw.
        tabs.remove(index);
        // A tab closed before the active one shifts the active document down by one.
        if (index < activeTab) activeTab--;
        // Clamps to the new last tab, e.g. with 3 tabs, active 2 and one closed, active becomes 1.
        activeTab = Math.min(activeTab, tabs.size() - 1);
        m_6596_();
        return activeTab;
    }

    public void setActiveTab(int index) {
        if (index >= 0 && index < tabs.size()) {
            activeTab = index;
        }
    }

    /**
     * Get a label for a tab (first line of content or "Tab N").
     */
    public String getTabLabel(int index) {
        if (index < 0 || index >= tabs.size()) return "?";
        String text = tabs.get(index).lineCount() > 0 ? tabs.get(index).getLineText(0) : "";
        if (text.isEmpty()) return "Tab " + (index + 1);
        // Labels longer than 12 characters are cut to 12 and followed by an ellipsis.
        return text.length() > 12 ? text.substring(0, 12) + "\u2026" : text;
    }

    // ── NBT persistence ────────────────────────────────────────────

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag tabList = new ListTag();
        for (RichTextDocument doc : tabs) {
            tabList.add(doc.toNBT());
        }
        tag.m_128365_("tabs", tabList);
        tag.m_128405_("activeTab", activeTab);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        tabs.clear();
        if (tag.m_128441_("tabs")) {
            // Type 10 is the compound tag id, so only compound entries are read from the list.
            ListTag tabList = tag.m_128437_("tabs", 10);
            for (Tag t : tabList) {
                tabs.add(RichTextDocument.fromNBT((CompoundTag) t));
            }
        }
        // Fall back to a single "document" tag when no tabs were read
        if (tabs.isEmpty() && tag.m_128441_("document")) {
            tabs.add(RichTextDocument.fromNBT(tag.m_128469_("document")));
        }
        if (tabs.isEmpty()) {
            tabs.add(new RichTextDocument());
        }
        // A missing key reads as 0; negative values are left for getDocument to reset.
        activeTab = tag.m_128451_("activeTab");
        if (activeTab >= tabs.size()) activeTab = 0;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // The initial chunk sync sends the full saved tag, so the client receives every tab.
        return m_187480_();
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) {
            // Replaces the client's tabs wholesale with the server's copy.
            m_142466_(tag);
        }
    }

    // ── MenuProvider ───────────────────────────────────────────────

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Computer");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new ComputerMenu(containerId, playerInventory, this);
    }

    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
