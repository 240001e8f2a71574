/*
 * Holds the item list and routes each view type to a registered ViewBinder. getItemViewType reads
 * the item's type, createHolder finds the binder for that type and tags the new holder with it,
 * and binding later uses that tag instead of looking the type up again. setItems either replaces
 * the list and refreshes everything, or, when async is set, computes a DiffUtil result on a
 * computation thread and applies it on the main thread. insertItem and removeItem edit the list
 * directly and report single-item changes.
 */
package com.edu.android.common.recylcerview;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter Support Diff to find list difference;
 * Append <code>ListUpdateCallback</code> to receive change callback <code>listUpdateCallback</code>
 * Register custom <code>ViewBinder</code>s to create and bind the ViewHolder of each View Type.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    private final ArrayList<Item> items = new ArrayList<>();
    @NonNull
    private final SparseArray<ViewBinder> viewBinders = new SparseArray<>();

    /**
     * Recycler View List Change Callback for Diff Util
     */
    @Nullable
    protected ListUpdateCallback listUpdateCallback = null;

    /**
     * Diff call find list difference
     */
    @NonNull
    protected DiffCallback diffCallback = new DefaultDiffCallback<>();

    /**
     * Asynchronous Diff Util for setItems,
     * Set true when need compare different large list in a background thread.
     */
    protected boolean async = false;

    /**
     * Counts setItems calls, so that only the latest asynchronous diff result is applied.
     */
    private int generation = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds through the payload overload below, which does not call onBindItem,
        // so this hook runs only when it is invoked directly.
        onBindItem((ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List payloads) {
        // The cast holds because holders come from createHolder, which returns this package's
        // ViewHolder.
        bindViewHolder((ViewHolder) holder, position, payloads);
    }

    public void onBindItem(ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Create Recycler View Holder through Binder associated with view type.
     *
     * @param parent   view group
     * @param viewType view type
     * @return ViewHolder
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1708);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // create View Holder
        ViewBinder binder = viewBinders.get(viewType);
        if (binder == null) {
            // A type with no registered binder fails when the holder is created. For example, an
            // item of type 7 with binders registered only for 1 and 2 throws here.
            throw new RuntimeException("Not supported Item View Type: " +
                    viewType);
        }
        ViewHolder viewHolder = binder.createViewHolder(parent);
        // Storing the binder on the holder lets bindViewHolder reuse it without a second type
        // lookup.
        viewHolder.setBinder(binder);
        return viewHolder;
    }

    /**
     * @param viewHolder RecyclerViewHolder to rebind
     * @param position   item position
     * @param payloads   partial invalidate payloads
     */
    public void bindViewHolder(@NonNull ViewHolder viewHolder, int position,
                               @NonNull List<Object> payloads) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position), payloads}, this, changeQuickRedirect, false, 1709).isSupported) {
            return;
        }
        // A position outside 0..size-1 throws IndexOutOfBoundsException here.
        Item item = items.get(position);
        ViewBinder binder = viewHolder.getBinder();
        if (binder == null) {
            // A holder built outside createHolder has no binder and fails here.
            throw new RuntimeException("Not supported View Holder: " +
                    viewHolder);
        }
        // Non-empty payloads come from notifyItemRangeChanged with a payload, such as a
        // createPayload result. An empty list asks for a full bind.
        if (payloads != null && !payloads.isEmpty()) {
            binder.bindWithPayloads(item, viewHolder, payloads);
        } else {
            binder.bind(item, viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1710);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1711);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The returned type must match a registered binder's view type, or createHolder throws.
        return items.get(position).getType();
    }


    /**
     * ViewType across Adapter must be unique
     *
     * @param binder ViewBinder use to generate ViewHolder
     */
    public void registerBinder(@NonNull ViewBinder binder) {
        if (PatchProxy.proxy(new Object[]{binder}, this, changeQuickRedirect, false, 1712).isSupported) {
            return;
        }
        int type = binder.getViewType();
        // Binders are keyed by type in a SparseArray, so a second binder with the same type is
        // refused rather than replacing the first.
        if (viewBinders.get(type) != null) {
            throw new RuntimeException("ViewBinder already exist with this type: " +
                    type);
        }
        viewBinders.put(type, binder);
    }

    /**
     * Replace items data set and notify change to adapter
     *
     * @param newItems new items data set
     */
    public void setItems(List newItems) {
        if (PatchProxy.proxy(new Object[]{newItems}, this, changeQuickRedirect, false, 1713).isSupported) {
            return;
        }
        // Every call, synchronous ones included, bumps the generation, so any asynchronous diff
        // still in flight is dropped when it completes.
        final int currentGeneration = ++generation;
        if (async) {
            // Both lists are copied at call time, so edits to items or to the caller's list during
            // the background diff don't change what is compared.
            final List<Item> oldItems = new ArrayList<>(items);
            final List<Item> newList = new ArrayList<Item>(newItems);
            Single.<List<Item>>just(newList)
                    .map(new Function<List<Item>, DiffUtil.DiffResult>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public DiffUtil.DiffResult apply(List<Item> list) throws Exception {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1722);
                            if (result.isSupported) {
                                return (DiffUtil.DiffResult) result.result;
                            }
                            // Diffs run on the computation pool and may overlap, while the single
                            // diffCallback keeps its lists in fields. The lock keeps each
                            // updateLists and calculateDiff pair together.
                            synchronized (diffCallback) {
                                diffCallback.updateLists(oldItems, list);
                                return DiffUtil.calculateDiff(diffCallback);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DiffUtil.DiffResult>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void accept(DiffUtil.DiffResult result) throws Exception {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1717).isSupported) {
                                return;
                            }
                            // Example: setItems(A) sets generation to 1 and setItems(B) sets it to
                            // 2. When A's result arrives, 1 != 2, so it is ignored and B's result
                            // is applied later.
                            if (currentGeneration != generation) {
                                return;
                            }
                            // If insertItem or removeItem changed items after the diff started,
                            // the diff's positions no longer match. In that case the new list is
                            // installed and fully refreshed instead.
                            boolean stale = !items.equals(oldItems);
                            // Items are replaced before dispatching so that the notifications
                            // describe the list RecyclerView will read.
                            items.clear();
                            items.addAll(newList);
                            if (stale) {
                                notifyDataSetChanged();
                                return;
                            }
                            result.dispatchUpdatesTo(new ListUpdateCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onInserted(int position, int count) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(count)}, this, changeQuickRedirect, false, 1718).isSupported) {
                                        return;
                                    }
                                    // The optional listener hears each change before the adapter
                                    // notifies RecyclerView, with the same position and count.
                                    if (listUpdateCallback != null) {
                                        listUpdateCallback.onInserted(position, count);
                                    }
                                    notifyItemRangeInserted(position, count);
                                }

                                @Override
                                public void onRemoved(int position, int count) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(count)}, this, changeQuickRedirect, false, 1719).isSupported) {
                                        return;
                                    }
                                    if (listUpdateCallback != null) {
                                        listUpdateCallback.onRemoved(position, count);
                                    }
                                    notifyItemRangeRemoved(position, count);
                                }

                                @Override
                                public void onMoved(int fromPosition, int toPosition) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(fromPosition), new Integer(toPosition)}, this, changeQuickRedirect, false, 1720).isSupported) {
                                        return;
                                    }
                                    if (listUpdateCallback != null) {
                                        listUpdateCallback.onMoved(fromPosition, toPosition);
                                    }
                                    notifyItemMoved(fromPosition, toPosition);
                                }

                                @Override
                                public void onChanged(int position, int count, Object payload) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(count), payload}, this, changeQuickRedirect, false, 1721).isSupported) {
                                        return;
                                    }
                                    if (listUpdateCallback != null) {
                                        listUpdateCallback.onChanged(position, count, payload);
                                    }
                                    // The payload comes from DiffCallback.getChangePayload and
                                    // arrives in bindViewHolder's payload list.
                                    notifyItemRangeChanged(position, count, payload);
                                }
                            });
                        }
                    });
        } else {
            // The synchronous path runs no diff, so all visible rows are rebound. A null list
            // throws from addAll.
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

    }

    /**
     * Insert item to adapter at position
     *
     * @param position position to be inserted
     * @param item     item to be inserted
     */
    public void insertItem(int position, Item item) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1714).isSupported) {
            return;
        }
        // position may range from 0 to size inclusive. For example, on a three-item list,
        // insertItem(3, x) appends and notifies position 3.
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Delete item from adapter
     *
     * @param position position to be deleted
     */
    public void removeItem(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1715).isSupported) {
            return;
        }
        // This calls remove(int), so position is an index in 0..size-1, not an item.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * @return items data set in the adapter
     */
    @NonNull
    public ArrayList<Item> getItems() {
        // This is the live list, not a copy. Changing it without a notify call leaves RecyclerView
        // out of step.
        return items;
    }
}
