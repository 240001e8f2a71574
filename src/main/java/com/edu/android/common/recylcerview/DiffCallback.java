/*
 * Adapts typed item comparisons to DiffUtil's position-based callback. updateLists snapshots both
 * lists, then DiffUtil asks for their sizes and compares positions. Each position query is
 * forwarded to isSameItem, isSameContent or createPayload on the items at those indexes. The
 * snapshots live in fields, so one instance holds one diff at a time, and updateLists must run
 * before each calculation.
 */
package com.edu.android.common.recylcerview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class DiffCallback<Data extends Item> extends DiffUtil.Callback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are copies, not the caller's lists, so later changes to the inputs don't shift indexes
     * during a diff.
     */
    protected final List<Data> oldList = new ArrayList<>();
    protected final List<Data> newList = new ArrayList<>();

    public void updateLists(@NonNull List<Data> oldItems, @NonNull List<Data> newItems) {
        if (PatchProxy.proxy(new Object[]{oldItems, newItems}, this, changeQuickRedirect, false, 1702).isSupported) {
            return;
        }
        // Clearing first drops the previous diff's items. Passing null for either argument throws
        // from addAll.
        oldList.clear();
        oldList.addAll(oldItems);
        newList.clear();
        newList.addAll(newItems);
    }

    @Override
    public int getOldListSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1703);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1704);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, changeQuickRedirect, false, 1705);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isSameItem(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, changeQuickRedirect, false, 1706);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // DiffUtil reaches this only for pairs that areItemsTheSame accepted.
        return isSameContent(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, changeQuickRedirect, false, 1707);
        if (result.isSupported) {
            return result.result;
        }
        Object payload = createPayload(oldList.get(oldItemPosition), newList.get(newItemPosition));
        // With no custom payload, this falls back to the base callback, which returns null, so the
        // row is rebound in full.
        if (payload == null) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
        return payload;
    }

    public abstract boolean isSameItem(@NonNull Data oldItem, @NonNull Data newItem);

    public abstract boolean isSameContent(@NonNull Data oldItem, @NonNull Data newItem);


    /**
     * Override this to return a partial-update object. It reaches ViewBinder.bindWithPayloads
     * through the adapter's payload list.
     */
    @Nullable
    public Object createPayload(@NonNull Data oldItem, @NonNull Data newItem) {
        return null;
    }
}
