/*
 * Tests ComputerBlockEntity's tab list directly, without a world or a screen. Entities are built
 * at the origin with the computer block's default state. Each tab is read as the text of its
 * document's first line. The tests cover where inserted documents go, how closing tabs keeps the
 * active index valid, tab labels, and NBT round trips, including a tag that holds one bare
 * document.
 */
package com.lorrivel.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorrivel.mod.block.ModBlocks;
import com.lorrivel.mod.blockentity.ComputerBlockEntity;

import host.ExampleHost;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ComputerBlockEntityTest {

    /**
     * Boots the host once so that ModBlocks.COMPUTER_BLOCK resolves inside computer().
     */
    @BeforeAll
    static void load() { ExampleHost.boot(); }

    private static ComputerBlockEntity computer() {
        return new ComputerBlockEntity(new BlockPos(0, 0, 0), ModBlocks.COMPUTER_BLOCK.get().m_49966_());
    }

    /**
     * Maps each tab to its first line, so a whole tab list compares as a list of strings.
     */
    private static List<String> tabs(ComputerBlockEntity be) {
        return IntStream.range(0, be.getTabCount()).mapToObj(i -> be.getDocument(i).getLineText(0)).toList();
    }

    /**
     * The first insert fills the blank first tab instead of adding a tab. The second insert adds a
     * tab and makes it active (index 1). Once MAX_TABS tabs exist, an insert replaces the active
     * tab, so the count stays at MAX_TABS and tab 3 holds z.
     */
    @Test
    void insertedDocumentsFillTheEmptyFirstTabThenNewTabsThenTheActiveOne() {
        ComputerBlockEntity be = computer();
        be.insertDocument(HostTest.doc("a"));
        be.insertDocument(HostTest.doc("b"));
        assertEquals(List.of("a", "b"), tabs(be));
        assertEquals(1, be.getActiveTab());

        for (int i = 2; i < ComputerBlockEntity.MAX_TABS; i++) be.insertDocument(HostTest.doc("t" + i));
        be.setActiveTab(3);
        be.insertDocument(HostTest.doc("z"));
        assertEquals(ComputerBlockEntity.MAX_TABS, be.getTabCount());
        assertEquals("z", be.getDocument(3).getLineText(0));
    }

    @Test
    void closingKeepsOneTabAndTheActiveTabInRange() {
        ComputerBlockEntity be = computer();
        be.setDocument(HostTest.doc("one"));
        be.newTab();
        be.newTab();
        // closeTab returns the active index afterwards. newTab left the third tab active at index
        // 2, and closing tab 0 shifts it to 1.
        assertEquals(1, be.closeTab(0));
        assertEquals(0, be.closeTab(1));
        assertEquals(List.of(""), tabs(be));
        // Closing the only tab still leaves one tab.
        assertEquals(0, be.closeTab(0));
        assertEquals(1, be.getTabCount());

        for (String text : List.of("a", "b", "c")) {
            be.setDocument(HostTest.doc(text));
            be.newTab();
        }
        be.setActiveTab(2);
        assertEquals(1, be.closeTab(0)); // closing a tab before the active one keeps the same document active
        assertEquals("c", be.getDocument().getLineText(0));
    }

    @Test
    void labelsComeFromTheFirstLine() {
        ComputerBlockEntity be = computer();
        be.newTab();
        be.setDocument(1, HostTest.doc("A very long first line", "second"));
        // An empty first line falls back to 'Tab n', counted from one. A long first line is cut to
        // 12 characters plus an ellipsis. An index past the last tab gives '?'.
        assertEquals(List.of("Tab 1", "A very long \u2026", "?"),
                List.of(be.getTabLabel(0), be.getTabLabel(1), be.getTabLabel(2)));
    }

    @Test
    void tabsSurviveNbtAndTheOldDocumentTagStillLoads() {
        ComputerBlockEntity be = computer();
        be.setDocument(HostTest.doc("one"));
        be.newTab();
        be.setDocument(HostTest.doc("two"));
        ComputerBlockEntity loaded = computer();
        // Handing one entity's tag to a fresh entity restores both tabs and the active index 1.
        loaded.m_142466_(be.m_187480_());
        assertEquals(List.of("one", "two"), tabs(loaded));
        assertEquals(1, loaded.getActiveTab());

        // A tag with only a 'document' compound and no tab list loads as a single tab.
        CompoundTag old = new CompoundTag();
        old.m_128365_("document", HostTest.doc("legacy").toNBT());
        loaded.m_142466_(old);
        assertEquals(List.of("legacy"), tabs(loaded));
    }
}
