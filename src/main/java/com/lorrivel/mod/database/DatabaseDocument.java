/*
 * Holds one uploaded document: an id, a title, an author, an upload time in epoch milliseconds and
 * the document body as a CompoundTag, and turns it into a tag and back so that DatabaseEntry can
 * save its list. New documents get a random UUID id and the current time. fromNBT rebuilds through
 * the private constructor, so the stored id and time survive a reload. This matters because
 * lookups and deletes match on the id.
 */
package com.lorrivel.mod.database;

import com.lorrivel.mod.util.RichTextDocument;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class DatabaseDocument {

    private final String id;
    private final String title;
    private final String author;
    private final long uploadedAt;
    private final CompoundTag docNBT;

    public DatabaseDocument(String title, String author, CompoundTag docNBT) {
        this.id = UUID.randomUUID().toString();
        this.title = title;
        this.author = author;
        this.uploadedAt = System.currentTimeMillis();
        this.docNBT = docNBT;
    }

    private DatabaseDocument(String id, String title, String author, long uploadedAt, CompoundTag docNBT) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.uploadedAt = uploadedAt;
        this.docNBT = docNBT;
    }

    public String getId() { return id; }
    /**
     * Only this getter turns an empty title into "Untitled". toNBT writes the raw field, so an
     * empty title stays empty across save and load.
     */
    public String getTitle() { return title.isEmpty() ? "Untitled" : title; }
    public String getAuthor() { return author; }
    public long getUploadedAt() { return uploadedAt; }
    public CompoundTag getDocNBT() { return docNBT; }

    public RichTextDocument toRichTextDocument() {
        // Parses the body again on every call and caches nothing.
        return RichTextDocument.fromNBT(docNBT);
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", id);
        tag.m_128359_("title", title);
        tag.m_128359_("author", author);
        tag.m_128356_("uploadedAt", uploadedAt);
        tag.m_128365_("doc", docNBT);
        return tag;
    }

    public static DatabaseDocument fromNBT(CompoundTag tag) {
        return new DatabaseDocument(
            tag.m_128461_("id"),
            tag.m_128461_("title"),
            tag.m_128461_("author"),
            tag.m_128454_("uploadedAt"),
            tag.m_128469_("doc")
        );
    }
}
