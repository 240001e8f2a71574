/*
 * Binds a group item as a nested list. Each holder it creates gets its own inner adapter,
 * registered with every child binder added so far, and a linear layout manager. Binding pushes the
 * group's children into that inner adapter. Child binders must be added before holders are
 * created, because adapters that already exist never see later additions. Each method first lets
 * PatchProxy handle the call and returns that result when it is supported.
 */
package com.edu.android.common.recylcerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public abstract class CompositeViewBinder<M extends GroupItem, VH extends CompositeViewHolder> extends ViewBinder<M> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Template for every inner adapter. If two child binders share a view type, registerBinder
     * throws when a holder is created.
     */
    private final ArrayList<ViewBinder> childBinders = new ArrayList<>();
    private Context context;

    public CompositeViewBinder(int viewType, Context context) {
        super(viewType);
        this.context = context;
    }

    public CompositeViewBinder addChildBinder(ViewBinder binder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{binder}, this, changeQuickRedirect, false, 1696);
        if (result.isSupported) {
            return (CompositeViewBinder) result.result;
        }
        childBinders.add(binder);
        return this;
    }

    @Override
    public void bind(@NonNull M item, @NonNull ViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{item, viewHolder}, this, changeQuickRedirect, false, 1697).isSupported) {
            return;
        }
        // Holders that are not composite are skipped. For a composite holder, setItems on the
        // inner adapter does the refresh or the diff.
        if (viewHolder instanceof CompositeViewHolder) {
            ((CompositeViewHolder) viewHolder).getAdapter().setItems(item.getChildren());
        }
    }

    @Override
    @NonNull
    public ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createCompositeHolder(parent);
    }

    @NonNull
    public VH createCompositeHolder(@NonNull ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 1698);
        if (result.isSupported) {
            return (VH) result.result;
        }
        RecyclerViewAdapter adapter = new RecyclerViewAdapter();
        for (ViewBinder binder : childBinders) {
            adapter.registerBinder(binder);
        }
        // wrapView must fill the holder's recyclerView field, since it is dereferenced just below.
        // The adapter is stored on the holder so that bind can reach it later.
        VH viewHolder = wrapView(createItemView(parent));
        viewHolder.setAdapter(adapter);
        viewHolder.recyclerView.setLayoutManager(createLayoutManager());
        viewHolder.recyclerView.setAdapter(adapter);
        return viewHolder;
    }

    public abstract VH wrapView(View view);

    private RecyclerView.LayoutManager createLayoutManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1699);
        if (result.isSupported) {
            return (RecyclerView.LayoutManager) result.result;
        }
        // Each holder gets a new manager because a layout manager can be attached to only one
        // RecyclerView. This one lays out vertically by default.
        return new LinearLayoutManager(context);
    }
}
