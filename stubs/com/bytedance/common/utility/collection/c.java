// Stand-in for the ByteDance baselib WeakContainer under its obfuscated name (com.bytedance.common.utility.collection.c):
// a set of listeners held weakly, iterated over those still alive. a(x) adds, b(x) removes, c(x) tells whether it holds
// x, a() whether it is empty.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class c<T> implements Iterable<T> {
    private final Map<T, Boolean> mItems = new WeakHashMap<>();

    public synchronized void a(T item) { if (item != null) mItems.put(item, Boolean.TRUE); }

    public synchronized void b(T item) { if (item != null) mItems.remove(item); }

    public synchronized boolean c(T item) { return item != null && mItems.containsKey(item); }

    public synchronized boolean a() { return mItems.isEmpty(); }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> alive = new ArrayList<>(mItems.keySet());
        return alive.iterator();
    }
}
