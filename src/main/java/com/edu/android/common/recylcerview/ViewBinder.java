/*
 * Creates and fills the views for one view type. The adapter registers it under getViewType, calls
 * createViewHolder when RecyclerView needs a new row, and later calls bind or bindWithPayloads
 * with the item at that row.
 */
package com.edu.android.common.recylcerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public abstract class ViewBinder<M extends Item> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be unique among binders registered on one adapter.
     */
    protected int viewType;

    public ViewBinder(int viewType) {
        this.viewType = viewType;
    }

    public abstract void bind(@NonNull M item, @NonNull ViewHolder viewHolder);

    @NonNull
    public ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 1723);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // Subclasses that need a holder subtype override this, as CompositeViewBinder does.
        return new ViewHolder(createItemView(parent));
    }

    public abstract View createItemView(ViewGroup parent);

    public int getViewType() {
        return viewType;
    }

    /**
     * Override this to apply createPayload results as partial updates.
     */
    public void bindWithPayloads(M item, ViewHolder viewHolder, List<Object> payloads) {
        if (PatchProxy.proxy(new Object[]{item, viewHolder, payloads}, this, changeQuickRedirect, false, 1724).isSupported) {
            return;
        }
        /** by default payloads are ignored and the whole item is bound */
        bind(item, viewHolder);
    }
}
