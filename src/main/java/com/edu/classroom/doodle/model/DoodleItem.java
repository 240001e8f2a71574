/*
 * Carries one doodle entry's payload bytes with descriptive fields and two string-to-integer maps,
 * and can be copied with clone, which gives the copy maps of its own.
 */
package com.edu.classroom.doodle.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

public class DoodleItem implements Cloneable {
    public static ChangeQuickRedirect redirect;
    public String author;
    public String color;
    public ByteString data;
    public String description;
    public int size;
    public Map<String, Integer> tags = new HashMap();
    public long timestamp;
    public String type;

    public Map<String, Integer> scores = new HashMap();

    public DoodleItem() {
    }

    @Override
    public String toString() {
        // Returns the description unchanged, so the result is null when no description was set.
        return this.description;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 29934);
        if (result.isSupported) {
            return result.result;
        }
        // Builds the copy through the constructor instead of super.clone, so this body never
        // throws CloneNotSupportedException.
        DoodleItem item = new DoodleItem();
        item.timestamp = this.timestamp;
        item.author = this.author;
        item.color = this.color;
        item.type = this.type;
        item.size = this.size;
        // Both maps are rebuilt as new HashMaps, so adding or removing keys on the copy leaves the
        // original alone; their Integer values are immutable.
        item.tags = new HashMap();
        for (Map.Entry<String, Integer> e : this.tags.entrySet()) {
            item.tags.put(e.getKey(), e.getValue());
        }
        item.scores = new HashMap(this.scores);
        item.description = this.description;
        // The ByteString is shared, not copied; an okio ByteString is immutable, so both items see
        // the same bytes.
        item.data = this.data;
        return item;
    }
}
