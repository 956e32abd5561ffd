/*
 * Keeps every database in one SavedData object on the server, keyed by the lower-cased name so
 * that lookups ignore case while each DatabaseEntry keeps its own spelling. Callers get the shared
 * instance through get. They then create, rename, delete and query databases, or pass access and
 * document calls through to the entry. Each method that changes an entry calls m_77762_ only after
 * a change has actually happened. Saving writes the entries as a list in map order, and load
 * rebuilds the map from each entry's name.
 */
package com.lorrivel.mod.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class DatabaseManager extends SavedData {

    private static final String DATA_NAME = "mycomputercraft_databases";

    /**
     * LinkedHashMap keeps creation order for getAllDatabases, for getDatabaseNames and for saving.
     */
    private final Map<String, DatabaseEntry> databases = new LinkedHashMap<>();

    public static DatabaseManager get(MinecraftServer server) {
        DimensionDataStorage storage = server.m_129783_().m_8895_();
        // Passes load for data already in storage and the no-argument constructor for a new, empty
        // manager, both under DATA_NAME.
        return storage.m_164861_(DatabaseManager::load, DatabaseManager::new, DATA_NAME);
    }

    // ── Database CRUD ─────────────────────────────────────────────────────────

    public boolean createDatabase(String name, boolean isPublic, String iconUrl) {
        // Names that differ only in case collide: with "Notes" present, creating "NOTES" returns
        // false.
        if (databases.containsKey(name.toLowerCase())) return false;
        databases.put(name.toLowerCase(), new DatabaseEntry(name, isPublic, iconUrl));
        m_77762_();
        return true;
    }

    public boolean deleteDatabase(String name) {
        boolean removed = databases.remove(name.toLowerCase()) != null;
        if (removed) m_77762_();
        return removed;
    }

    public boolean editDatabase(String name, String newName, Boolean newIsPublic, String newIconUrl) {
        // A new name taken by another database is refused, as createDatabase refuses it.
        if (newName != null && !newName.isEmpty() && !newName.equalsIgnoreCase(name)
                && databases.containsKey(newName.toLowerCase())) return false;
        // The entry is removed and put back under its possibly new key, which also moves it to the
        // end of the LinkedHashMap order. Renaming "Notes" to "notes" skips the conflict check
        // above and keeps the same key, but still moves the entry to the end.
        DatabaseEntry entry = databases.remove(name.toLowerCase());
        if (entry == null) return false;

        // A null or empty newName, a null newIsPublic or a null newIconUrl leaves that field
        // unchanged. An empty newIconUrl does clear the icon.
        if (newName != null && !newName.isEmpty()) entry.setName(newName);
        if (newIsPublic != null) entry.setPublic(newIsPublic);
        if (newIconUrl != null) entry.setIconUrl(newIconUrl);

        databases.put(entry.getName().toLowerCase(), entry);
        m_77762_();
        return true;
    }

    public Optional<DatabaseEntry> getDatabase(String name) {
        return Optional.ofNullable(databases.get(name.toLowerCase()));
    }

    public Collection<DatabaseEntry> getAllDatabases() {
        return Collections.unmodifiableCollection(databases.values());
    }

    public List<String> getDatabaseNames() {
        // Returns a copy of the map keys, which are lower-cased, not the display names from
        // getName.
        return new ArrayList<>(databases.keySet());
    }

    // ── Access control (delegate to entry) ───────────────────────────────────

    public void grantReadAccess(String dbName, BlockPos pos, String dimension) {
        // For an unknown database name, these three access calls do nothing and report nothing.
        getDatabase(dbName).ifPresent(db -> { db.grantReadAccess(pos, dimension); m_77762_(); });
    }

    public void grantFullAccess(String dbName, BlockPos pos, String dimension) {
        getDatabase(dbName).ifPresent(db -> { db.grantFullAccess(pos, dimension); m_77762_(); });
    }

    public void revokeAccess(String dbName, BlockPos pos, String dimension) {
        getDatabase(dbName).ifPresent(db -> { db.revokeAccess(pos, dimension); m_77762_(); });
    }

    // ── Document operations ───────────────────────────────────────────────────

    /**
     * Saves a document into a database.
     * Returns false if the database doesn't exist or caller has no write/read access.
     */
    public boolean saveDocument(String dbName, BlockPos computerPos, String dimension,
                                DatabaseDocument doc) {
        Optional<DatabaseEntry> opt = getDatabase(dbName);
        if (opt.isEmpty()) return false;
        DatabaseEntry db = opt.get();

        // Public databases allow anyone to upload; private require read access
        if (!db.isPublic() && !db.canRead(computerPos, dimension)) return false;

        db.addDocument(doc);
        m_77762_();
        return true;
    }

    /** Delete a document — only computers with full access can delete */
    public boolean deleteDocument(String dbName, BlockPos computerPos, String dimension,
                                  String docId) {
        Optional<DatabaseEntry> opt = getDatabase(dbName);
        if (opt.isEmpty()) return false;
        DatabaseEntry db = opt.get();

        // Full access is needed even on public databases, because canDelete ignores the public
        // flag.
        if (!db.canDelete(computerPos, dimension)) return false;

        boolean removed = db.deleteDocument(docId);
        if (removed) m_77762_();
        return removed;
    }

    // ── Serialization ─────────────────────────────────────────────────────────

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (DatabaseEntry entry : databases.values()) list.add(entry.toNBT());
        tag.m_128365_("databases", list);
        return tag;
    }

    public static DatabaseManager load(CompoundTag tag) {
        DatabaseManager mgr = new DatabaseManager();
        // 10 = compound tag type
        ListTag list = tag.m_128437_("databases", 10);
        for (Tag t : list) {
            DatabaseEntry entry = DatabaseEntry.fromNBT((CompoundTag) t);
            // Entries are keyed again by lower-cased name. If two stored names differ only in
            // case, the later one replaces the earlier one.
            mgr.databases.put(entry.getName().toLowerCase(), entry);
        }
        return mgr;
    }
}
