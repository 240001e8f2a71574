/*
 * Holder that remembers the binder that created it and caches view lookups by id, so repeated
 * binds of a recycled row skip findViewById.
 */
package com.edu.android.common.recylcerview;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewHolder extends RecyclerView.ViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the adapter's createHolder, and null for holders made elsewhere.
     */
    private ViewBinder binder;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewBinder getBinder() {
        return binder;
    }

    public void setBinder(ViewBinder binder) {
        this.binder = binder;
    }

    @Nullable
    public final <T extends View> T findView(@IdRes int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1725);
        if (result.isSupported) {
            return (T) result.result;
        }
        // View.NO_ID is never a real view's id, so this returns null without searching.
        if (id == View.NO_ID) {
            return null;
        }
        View view = views.get(id);
        if (view != null) {
            return (T) view;
        }
        // A miss stores null, and get returns null for it again, so a missing id is searched anew
        // on every call. The cast is unchecked, so asking for the wrong type fails where the
        // caller uses the result.
        view = itemView.findViewById(id);
        views.put(id, view);
        return (T) view;
    }
}
