/*
 * Diff rules that treat two items as the same entry only when equals reports them equal, so
 * identity and content become one check.
 */
package com.edu.android.common.recylcerview;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DefaultDiffCallback<Data extends Item> extends DiffCallback<Data> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isSameItem(@NonNull Data oldItem, @NonNull Data newItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldItem, newItem}, this, changeQuickRedirect, false, 1700);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Because identity uses equals, an item whose fields changed is reported as a removal plus
        // an insertion, never as a change with a payload.
        return isSameContent(oldItem, newItem);
    }

    @Override
    public boolean isSameContent(@NonNull Data oldItem, @NonNull Data newItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldItem, newItem}, this, changeQuickRedirect, false, 1701);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return oldItem.equals(newItem);
    }
}
