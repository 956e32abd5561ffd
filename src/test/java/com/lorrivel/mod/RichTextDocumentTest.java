package com.lorrivel.mod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrivel.mod.util.RichTextDocument;
import com.lorrivel.mod.util.RichTextSegment;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class RichTextDocumentTest {
    private static final RichTextSegment PLAIN = new RichTextSegment("");

    private static List<String> lines(RichTextDocument doc) {
        return IntStream.range(0, doc.lineCount()).mapToObj(doc::getLineText).toList();
    }

    private static List<String> runs(RichTextDocument doc, int line) {
        // One string per styled run, so the list shows where styles split a line.
        return doc.getLine(line).stream().map(s -> s.text).toList();
    }

    private static void select(RichTextDocument doc, int anchorLine, int anchorCol, int line, int col) {
        doc.selAnchorLine = anchorLine;
        doc.selAnchorCol = anchorCol;
        doc.cursorLine = line;
        doc.cursorCol = col;
    }

    private static void bold(RichTextDocument doc, boolean on) {
        doc.applyFormat(true, on, false, null, false, null, false, null, false, null, false, 0);
    }

    @Test
    void typingAndEnterReplaceTheSelectionEitherWayRound() {
        RichTextDocument doc = HostTest.doc("hello world");
        // The anchor comes after the cursor, yet the ordered selection still runs from column 0 to
        // 6, so J replaces "hello ".
        select(doc, 0, 6, 0, 0);
        assertArrayEquals(new int[]{0, 0, 0, 6}, doc.getOrderedSelection());
        doc.insertChar('J', PLAIN);
        assertEquals(List.of("Jworld"), lines(doc));
        assertEquals(1, doc.cursorCol);
        assertFalse(doc.hasSelection());

        doc = HostTest.doc("one", "two", "three");
        select(doc, 2, 2, 0, 1);
        doc.newLine();
        assertEquals(List.of("o", "ree"), lines(doc));
        assertEquals(List.of(1, 0), List.of(doc.cursorLine, doc.cursorCol));
    }

    @Test
    void backspaceAndDeleteJoinLinesAtTheirEnds() {
        RichTextDocument doc = HostTest.doc("ab", "cd");
        doc.cursorLine = 1;
        doc.cursorCol = 0;
        doc.backspace();
        assertEquals(List.of("abcd"), lines(doc));
        assertEquals(List.of(0, 2), List.of(doc.cursorLine, doc.cursorCol));

        doc.newLine();
        doc.cursorLine = 0;
        doc.cursorCol = 2;
        doc.deleteForward();
        assertEquals(List.of("abcd"), lines(doc));
        doc.cursorCol = 4;
        doc.deleteForward(); // at the end of the last line
        doc.cursorCol = 0;
        doc.backspace(); // at the start of the first line
        // At both ends of the document Backspace and Delete leave the text unchanged.
        assertEquals(List.of("abcd"), lines(doc));

        doc = HostTest.doc("abc", "def");
        select(doc, 0, 2, 1, 1);
        doc.backspace();
        assertEquals(List.of("abef"), lines(doc));
    }

    @Test
    void formatChangesOnlyTheSelectedTextAndGivenAttributes() {
        RichTextDocument doc = HostTest.doc("abcdef");
        select(doc, 0, 1, 0, 4);
        bold(doc, true);
        doc.applyFormat(false, null, true, true, false, null, false, null, false, null, false, 0);
        // Columns 1 to 4 select "bcd": bold and then italic split it from its neighbours, and the
        // false bold flag of the second call keeps it bold.
        assertEquals(List.of("a", "bcd", "ef"), runs(doc, 0));
        RichTextSegment middle = doc.getLine(0).get(1);
        assertTrue(middle.bold && middle.italic && !middle.underline);
        assertFalse(doc.getLine(0).get(2).bold);

        doc = HostTest.doc("abc", "def", "ghi");
        select(doc, 0, 2, 2, 1);
        doc.applyFormat(false, null, false, null, false, null, false, null, false, null, true, 0xFFFF5555);
        assertEquals(List.of(List.of("ab", "c"), List.of("def"), List.of("g", "hi")),
                List.of(runs(doc, 0), runs(doc, 1), runs(doc, 2)));
        assertEquals(0xFFFF5555, doc.getLine(1).get(0).color);
        assertEquals(RichTextSegment.DEFAULT_COLOR, doc.getLine(2).get(1).color);
    }

    @Test
    void runsOfTheSameStyleAreJoined() {
        RichTextDocument doc = HostTest.doc("abcdef");
        assertEquals(List.of("abcdef"), runs(doc, 0));
        select(doc, 0, 1, 0, 4);
        bold(doc, true);
        bold(doc, false);
        // Turning bold off again restores the plain style, so the three runs merge back into one.
        assertEquals(List.of("abcdef"), runs(doc, 0));
    }

    @Test
    void nbtKeepsEveryLineAndStyle() {
        RichTextDocument doc = HostTest.doc("title", "", "body text");
        select(doc, 2, 0, 2, 4);
        bold(doc, true);
        doc.applyFormat(false, null, false, null, true, true, true, true, true, true, true, 0xFF00AA00);

        RichTextDocument copy = RichTextDocument.fromNBT(doc.toNBT());
        assertEquals(List.of("title", "", "body text"), lines(copy));
        assertEquals(List.of("body", " text"), runs(copy, 2));
        RichTextSegment body = copy.getLine(2).get(0);
        assertTrue(body.bold && body.underline && body.strikethrough && body.obfuscated && !body.italic);
        assertEquals(0xFF00AA00, body.color);

        // An empty tag reads as one empty line, not zero lines.
        assertEquals(List.of(""), lines(RichTextDocument.fromNBT(new CompoundTag())));
    }
}
