/*
 * Pairs a string key with a timestamp and orders instances by time first, then by key. A sorted
 * collection of them therefore runs oldest first, with a fixed order among equal times.
 */
package com.edu.classroom.doodle.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DoodleTimestamp implements Comparable {
    public static ChangeQuickRedirect redirect;
    /**
     * Public and also settable through setTimestamp; changing it while the object sits in a sorted
     * collection leaves it out of place there.
     */
    public long timestamp = 0;
    private String key;

    @Override
    public int compareTo(Object other) {
        return compareWith((DoodleTimestamp) other);
    }

    public DoodleTimestamp(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getKey() {
        return this.key;
    }

    public int compareWith(DoodleTimestamp other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, redirect, false, 29935);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (this.timestamp < other.timestamp) {
            return -1;
        } else {
            // Equal timestamps fall through to String ordering of the keys, e.g. keys "a" and "b"
            // at the same time give a negative result; a null key here throws
            // NullPointerException.
            if (this.timestamp != other.timestamp) {
                return 1;
            }
            return this.key.compareTo(other.key);
        }
    }

}
