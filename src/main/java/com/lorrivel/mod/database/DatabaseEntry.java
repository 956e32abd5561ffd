/*
 * Stores one named database: a visibility flag, an icon URL, two sets of computer location keys
 * that control access, and an ordered list of documents. All of it is written to a CompoundTag and
 * rebuilt from one. Computers are identified by the string from posKey, so every grant and check
 * on a position uses the same key format. Read access comes from either set or from the public
 * flag, while delete needs the full-access set whatever the flag. DatabaseManager holds these
 * entries and calls these methods after its name lookup.
 */
package com.lorrivel.mod.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class DatabaseEntry {

    private String name;
    private boolean isPublic;
    private String iconUrl;
    private final Set<String> readAccessComputers = new HashSet<>();
    private final Set<String> fullAccessComputers = new HashSet<>();
    private final List<DatabaseDocument> documents = new ArrayList<>();

    public DatabaseEntry(String name, boolean isPublic, String iconUrl) {
        this.name = name;
        this.isPublic = isPublic;
        // A null icon URL is stored as an empty string, here and in setIconUrl, so getIconUrl and
        // toNBT never return or write null.
        this.iconUrl = iconUrl == null ? "" : iconUrl;
    }

    // ── Access control ────────────────────────────────────────────────────────

    public boolean canRead(BlockPos pos, String dimension) {
        // Public entries pass every computer. hasReadAccess below checks the same two sets but
        // ignores this flag.
        if (isPublic) return true;
        String key = posKey(pos, dimension);
        return readAccessComputers.contains(key) || fullAccessComputers.contains(key);
    }

    public boolean canDelete(BlockPos pos, String dimension) {
        // The public flag does not count here: only keys in the full-access set may delete.
        String key = posKey(pos, dimension);
        return fullAccessComputers.contains(key);
    }

    public void grantReadAccess(BlockPos pos, String dimension) {
        readAccessComputers.add(posKey(pos, dimension));
    }

    public void grantFullAccess(BlockPos pos, String dimension) {
        String key = posKey(pos, dimension);
        // Taking the key out of the read set leaves it in one set after a promotion.
        // grantReadAccess does not do the reverse, so granting read after full leaves the key in
        // both sets, and revokeAccess clears both together.
        readAccessComputers.remove(key);
        fullAccessComputers.add(key);
    }

    public void revokeAccess(BlockPos pos, String dimension) {
        String key = posKey(pos, dimension);
        readAccessComputers.remove(key);
        fullAccessComputers.remove(key);
    }

    public boolean hasReadAccess(BlockPos pos, String dimension) {
        String key = posKey(pos, dimension);
        return readAccessComputers.contains(key) || fullAccessComputers.contains(key);
    }

    public boolean hasFullAccess(BlockPos pos, String dimension) {
        return fullAccessComputers.contains(posKey(pos, dimension));
    }

    // ── Documents ─────────────────────────────────────────────────────────────

    public void addDocument(DatabaseDocument doc) {
        documents.add(doc);
    }

    public boolean deleteDocument(String docId) {
        // removeIf drops every document whose id matches and returns true if at least one was
        // removed.
        return documents.removeIf(d -> d.getId().equals(docId));
    }

    public Optional<DatabaseDocument> getDocument(String docId) {
        return documents.stream().filter(d -> d.getId().equals(docId)).findFirst();
    }

    public List<DatabaseDocument> getDocuments() {
        // Returns a read-only view over the live list, so later adds and deletes show through it.
        // Changes must go through addDocument and deleteDocument.
        return Collections.unmodifiableList(documents);
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public String getName() { return name; }
    public boolean isPublic() { return isPublic; }
    public String getIconUrl() { return iconUrl; }

    public void setName(String name) { this.name = name; }
    public void setPublic(boolean isPublic) { this.isPublic = isPublic; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl == null ? "" : iconUrl; }

    // ── Serialization ─────────────────────────────────────────────────────────

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("name", name);
        tag.m_128379_("isPublic", isPublic);
        tag.m_128359_("iconUrl", iconUrl);

        ListTag readList = new ListTag();
        // The sets are written as string lists in HashSet iteration order. That order carries no
        // meaning, because fromNBT puts the strings back into sets.
        for (String k : readAccessComputers) readList.add(StringTag.m_129297_(k));
        tag.m_128365_("readAccess", readList);

        ListTag fullList = new ListTag();
        for (String k : fullAccessComputers) fullList.add(StringTag.m_129297_(k));
        tag.m_128365_("fullAccess", fullList);

        ListTag docList = new ListTag();
        // Documents keep their list order, and fromNBT restores it.
        for (DatabaseDocument doc : documents) docList.add(doc.toNBT());
        tag.m_128365_("documents", docList);

        return tag;
    }

    public static DatabaseEntry fromNBT(CompoundTag tag) {
        // The constructor takes the stored values as they are. The access sets and the document
        // list are then filled through the private fields, which this static method of the same
        // class can reach.
        DatabaseEntry entry = new DatabaseEntry(
            tag.m_128461_("name"),
            tag.m_128471_("isPublic"),
            tag.m_128461_("iconUrl")
        );

        // 8 = string tag type
        ListTag readList = tag.m_128437_("readAccess", 8);
        for (Tag t : readList) entry.readAccessComputers.add(t.m_7916_());

        ListTag fullList = tag.m_128437_("fullAccess", 8);
        for (Tag t : fullList) entry.fullAccessComputers.add(t.m_7916_());

        // 10 = compound tag type
        ListTag docList = tag.m_128437_("documents", 10);
        for (Tag t : docList) entry.documents.add(DatabaseDocument.fromNBT((CompoundTag) t));

        return entry;
    }

    public static String posKey(BlockPos pos, String dimension) {
        // Joins the three coordinate values and the dimension with commas; for example 10, 64, -5
        // in "overworld" gives "10,64,-5,overworld". The same position in another dimension gives
        // a different key.
        return pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_() + "," + dimension;
    }
}
