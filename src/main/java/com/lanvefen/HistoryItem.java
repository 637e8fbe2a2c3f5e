/*
 * Immutable record of a watched item: id, name, icon, content type, watch time, an extra string
 * and its category id.
 */
package com.lanvefen;

import lib.ContentType;

public final class HistoryItem {
    private final int id;
    private final String name;
    private final String icon;
    private final ContentType type;
    private final long watchedAt;
    private final String extra;
    private final String categoryId;

    public HistoryItem(int id, String name, String icon, ContentType type, long watchedAt, String extra, String categoryId) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.watchedAt = watchedAt;
        this.extra = extra;
        this.categoryId = categoryId;
    }

    /**
     * Bits in mask choose which arguments are replaced. Bit 16 swaps watchedAt for the current
     * time, and bit 32 forces extra to null. For example, mask 48 sets both bits, giving the
     * current time and a null extra.
     */
    public HistoryItem(int id, String name, String icon, ContentType type, long watchedAt, String extra, String categoryId,
            int mask, Object marker) {
        this(id, name, icon, type, (mask & 16) != 0 ? System.currentTimeMillis() : watchedAt, (mask & 32) != 0 ? null : extra,
                categoryId);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public ContentType getType() {
        return type;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
