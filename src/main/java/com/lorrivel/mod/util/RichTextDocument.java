package com.lorrivel.mod.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * The editor's document: lines of styled runs, a cursor and an optional selection. There is always
 * at least one line; a blank line holds no runs.
 */
public class RichTextDocument {

    /**
     * One inner list of runs per line. The outer list is never empty: lines are removed only while
     * another line remains, and fromNBT keeps the default line when the tag has none.
     */
    private final List<List<RichTextSegment>> lines = new ArrayList<>();

    /**
     * cursorCol counts characters across all runs of the line, not runs.
     */
    public int cursorLine = 0, cursorCol = 0;
    /**
     * The other end of the selection; -1 when there is none. A selection exists while the anchor
     * is set and differs from the cursor.
     */
    public int selAnchorLine = -1, selAnchorCol = -1;

    public RichTextDocument() {
        lines.add(new ArrayList<>());
    }

    // ── Lines ──────────────────────────────────────────────────────

    public int lineCount() { return lines.size(); }

    /**
     * Returns the live list, but merge replaces a line's list, so a reference kept across an edit
     * goes stale.
     */
    public List<RichTextSegment> getLine(int i) { return lines.get(i); }

    public String getLineText(int i) {
        StringBuilder sb = new StringBuilder();
        for (RichTextSegment seg : lines.get(i)) sb.append(seg.text);
        return sb.toString();
    }

    public int lineLength(int i) { return getLineText(i).length(); }

    /**
     * The cursor fields are public and may be out of range; this pulls the line into
     * 0..lineCount-1, then the column into 0..that line's length.
     */
    public void clampCursor() {
        cursorLine = Math.max(0, Math.min(cursorLine, lines.size() - 1));
        cursorCol = Math.max(0, Math.min(cursorCol, lineLength(cursorLine)));
    }

    // ── Selection ──────────────────────────────────────────────────

    public boolean hasSelection() {
        // An anchor equal to the cursor counts as no selection.
        return selAnchorLine >= 0 && (selAnchorLine != cursorLine || selAnchorCol != cursorCol);
    }

    public void startSelection() {
        selAnchorLine = cursorLine;
        selAnchorCol = cursorCol;
    }

    public void clearSelection() {
        selAnchorLine = -1;
        selAnchorCol = -1;
    }

    /** {startLine, startCol, endLine, endCol}, start before end whichever way it was made. */
    public int[] getOrderedSelection() {
        // Anchor (2, 5) and cursor (1, 0) give {1, 0, 2, 5}.
        boolean anchorFirst = selAnchorLine < cursorLine
                || (selAnchorLine == cursorLine && selAnchorCol <= cursorCol);
        return anchorFirst
                ? new int[]{selAnchorLine, selAnchorCol, cursorLine, cursorCol}
                : new int[]{cursorLine, cursorCol, selAnchorLine, selAnchorCol};
    }

    // ── Editing ────────────────────────────────────────────────────

    /** Inserts c at the cursor in fmt's style, replacing the selection. */
    public void insertChar(char c, RichTextSegment fmt) {
        // deleteSelection also moves the cursor to where the selection began and drops a stale
        // anchor.
        deleteSelection();
        clampCursor();
        // With "abc" as one run and the cursor at 1, the run splits into "a" and "bc", the new run
        // goes between them, and merge rejoins all three if their styles match.
        lines.get(cursorLine).add(splitAt(cursorLine, cursorCol), fmt.withText(String.valueOf(c)));
        merge(cursorLine);
        cursorCol++;
    }

    /** Splits the line at the cursor, replacing the selection. */
    public void newLine() {
        deleteSelection();
        clampCursor();
        List<RichTextSegment> line = lines.get(cursorLine);
        // tail is a view of line, so it is copied into the new line before tail.clear() removes
        // those runs from the current one; the other order loses the text.
        List<RichTextSegment> tail = line.subList(splitAt(cursorLine, cursorCol), line.size());
        lines.add(cursorLine + 1, new ArrayList<>(tail));
        tail.clear();
        merge(cursorLine);
        cursorLine++;
        cursorCol = 0;
    }

    /** Deletes the selection, else the character before the cursor, else joins with the line above. */
    public void backspace() {
        if (deleteSelection()) return;
        clampCursor();
        if (cursorCol > 0) {
            deleteRange(cursorLine, cursorCol - 1, cursorCol);
            cursorCol--;
        } else if (cursorLine > 0) {
            // The column is taken before the join so the cursor lands at the seam, the old end of
            // the line above.
            cursorCol = lineLength(cursorLine - 1);
            // remove takes the current line out and its runs are appended to the line above.
            lines.get(cursorLine - 1).addAll(lines.remove(cursorLine));
            cursorLine--;
            merge(cursorLine);
        }
    }

    /** Deletes the selection, else the character after the cursor, else joins with the line below. */
    public void deleteForward() {
        if (deleteSelection()) return;
        clampCursor();
        // At the end of the last line neither branch runs and nothing changes.
        if (cursorCol < lineLength(cursorLine)) {
            deleteRange(cursorLine, cursorCol, cursorCol + 1);
        } else if (cursorLine < lines.size() - 1) {
            lines.get(cursorLine).addAll(lines.remove(cursorLine + 1));
            merge(cursorLine);
        }
    }

    /** Changes only the attributes whose set flag is true, on the selected text only. */
    public void applyFormat(boolean setBold, Boolean bold, boolean setItalic, Boolean italic,
                            boolean setUnderline, Boolean underline, boolean setStrike, Boolean strike,
                            boolean setObfusc, Boolean obfusc, boolean setColor, int color) {
        if (!hasSelection()) return;
        int[] sel = getOrderedSelection();
        for (int l = sel[0]; l <= sel[2]; l++) {
            // The first line starts at the selection's start column, the last ends at its end
            // column, and lines in between are taken whole.
            int from = l == sel[0] ? sel[1] : 0;
            int to = l == sel[2] ? sel[3] : lineLength(l);
            // start is split first and end second, both by column, so end sees the run that the
            // first split inserted; computing end first would leave it one run short.
            int start = splitAt(l, from);
            int end = splitAt(l, to);
            for (RichTextSegment seg : lines.get(l).subList(start, end)) {
                if (setBold) seg.bold = bold;
                if (setItalic) seg.italic = italic;
                if (setUnderline) seg.underline = underline;
                if (setStrike) seg.strikethrough = strike;
                if (setObfusc) seg.obfuscated = obfusc;
                if (setColor) seg.color = color;
            }
            // Restyled runs may now match a neighbour, so they are joined again.
            merge(l);
        }
    }

    /** Removes the selected text and puts the cursor where it began; false when nothing was selected. */
    private boolean deleteSelection() {
        if (!hasSelection()) {
            // Clears an anchor left equal to the cursor so the next selection starts fresh.
            clearSelection();
            return false;
        }
        int[] sel = getOrderedSelection();
        clearSelection();
        if (sel[0] == sel[2]) {
            deleteRange(sel[0], sel[1], sel[3]);
        } else {
            List<RichTextSegment> first = lines.get(sel[0]);
            // Keeps only the first line's text before the start column.
            first.subList(splitAt(sel[0], sel[1]), first.size()).clear();
            List<RichTextSegment> last = lines.get(sel[2]);
            // Appends the last line's text from the end column onward.
            first.addAll(last.subList(splitAt(sel[2], sel[3]), last.size()));
            // Removes every line after the first up to and including the last; the end index is
            // exclusive.
            lines.subList(sel[0] + 1, sel[2] + 1).clear();
            merge(sel[0]);
        }
        cursorLine = sel[0];
        cursorCol = sel[1];
        return true;
    }

    private void deleteRange(int line, int from, int to) {
        // start is taken before the split at to, as in applyFormat.
        int start = splitAt(line, from);
        lines.get(line).subList(start, splitAt(line, to)).clear();
        merge(line);
    }

    /**
     * Makes a run boundary at column col of the line and returns the index of the run that starts
     * there (the run count when col is at or past the end).
     */
    private int splitAt(int line, int col) {
        List<RichTextSegment> segs = lines.get(line);
        int pos = 0;
        for (int i = 0; i < segs.size(); i++) {
            RichTextSegment seg = segs.get(i);
            // A column on an existing boundary returns that run without splitting; column 0
            // returns 0.
            if (col <= pos) return i;
            int end = pos + seg.text.length();
            // Run "hello" at pos 0 with col 2 becomes "he" and "llo", and the index of "llo" is
            // returned.
            if (col < end) {
                segs.set(i, seg.withText(seg.text.substring(0, col - pos)));
                segs.add(i + 1, seg.withText(seg.text.substring(col - pos)));
                return i + 1;
            }
            pos = end;
        }
        // A column at or past the end gives the run count, the index for appending.
        return segs.size();
    }

    /** Drops empty runs and joins neighbouring runs of the same style. */
    private void merge(int line) {
        List<RichTextSegment> merged = new ArrayList<>();
        for (RichTextSegment seg : lines.get(line)) {
            // Dropping empty runs is why a blank line holds no runs.
            if (seg.text.isEmpty()) continue;
            RichTextSegment last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (last != null && last.canMergeWith(seg)) {
                merged.set(merged.size() - 1, last.withText(last.text + seg.text));
            } else {
                merged.add(seg);
            }
        }
        // Replaces the list object rather than editing it in place.
        lines.set(line, merged);
    }

    // ── NBT ────────────────────────────────────────────────────────

    public CompoundTag toNBT() {
        ListTag lineList = new ListTag();
        for (List<RichTextSegment> line : lines) {
            ListTag segList = new ListTag();
            for (RichTextSegment seg : line) segList.add(seg.toNBT());
            CompoundTag lineTag = new CompoundTag();
            lineTag.m_128365_("segments", segList);
            lineList.add(lineTag);
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("lines", lineList);
        return tag;
    }

    /** A tag with no lines gives one empty line. */
    public static RichTextDocument fromNBT(CompoundTag tag) {
        RichTextDocument doc = new RichTextDocument();
        ListTag lineList = tag.m_128437_("lines", 10);
        // An empty or missing list keeps the constructor's single blank line.
        if (lineList.isEmpty()) return doc;
        doc.lines.clear();
        for (Tag lineTag : lineList) {
            List<RichTextSegment> line = new ArrayList<>();
            // Each entry is cast to CompoundTag, so every stored line and run is expected to be a
            // compound.
            for (Tag segTag : ((CompoundTag) lineTag).m_128437_("segments", 10)) {
                line.add(RichTextSegment.fromNBT((CompoundTag) segTag));
            }
            doc.lines.add(line);
            // Loaded runs are normalised: empty ones dropped and same-style neighbours joined.
            doc.merge(doc.lines.size() - 1);
        }
        return doc;
    }
}
