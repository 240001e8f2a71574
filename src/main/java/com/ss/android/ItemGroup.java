/*
 * Immutable value holding a named group of NameValue items, together with a count and a label.
 */
package com.ss.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable group of items
 */
public final class ItemGroup {

    private final String name;

    /**
     * Stored as given, not derived from items.size().
     */
    private final int count;

    private final List<NameValue> items;

    private final String label;

    public ItemGroup(String name, int count, List<NameValue> items, String label) {
        this.name = name;
        this.count = count;
        // Copying before wrapping means later changes to the caller's list don't show through, and
        // getItems can't be modified; a null list throws NullPointerException.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
        this.label = label;
    }

    /**
     * @return 不变分组数据项记录
     */
    public List<NameValue> getItems() {
        return items;
    }

    /**
     * @return 标签
     */
    public String getLabel() {
        return label;
    }
}
