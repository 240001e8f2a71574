/*
 * Base RecyclerView adapter for TypedItem lists. Each item's getItemType becomes the view type, a
 * subclass creates an AdapterItemView per type, and that view is wrapped in a BaseViewHolder.
 * Binding passes the item at the position to the view's setData. The adapter owns a private item
 * list that setItems replaces and setItem updates in place, each followed by the matching notify
 * call.
 */
package com.edu.android.common.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.common.fragment.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleViewAdapter<T extends TypedItem> extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeRedirect;

    @NonNull
    private final List<T> items =new ArrayList<>();

    /**
     * The returned object must also be a View, because BaseViewHolder casts it to one.
     */
    public abstract AdapterItemView<T> createItemView(ViewGroup parent,int viewType);

    /**
     * Handed to each item view only when its holder is created, so setting it after views exist
     * does not reach them.
     */
    private OnItemClickListener<T> itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because holders are built through createItemViewHolder.
        this.bindItemViewHolder((BaseViewHolder<AdapterItemView<T>>) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent,viewType);
    }

    public BaseViewHolder<AdapterItemView<T>> createItemViewHolder(@NonNull ViewGroup parent,int viewType){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent,new Integer(viewType)},this,
                changeRedirect,false,1010);
        if (result.isSupported){
            return (BaseViewHolder) result.result;
        }
        AdapterItemView<T> contentView =createItemView(parent,viewType);
        contentView.setOnItemClickListener(itemClickListener);
        BaseViewHolder<AdapterItemView<T>> baseViewHolder =
                new BaseViewHolder<>(contentView);
        return baseViewHolder;
    }

    public void bindItemViewHolder(@NonNull BaseViewHolder<AdapterItemView<T>> holder,int position){
        if (PatchProxy.proxy(new Object[]{holder,new Integer(position)},this,
                changeRedirect,false,1011).isSupported){
            return;
        }else {
            holder.getContentView().setData(this.items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeRedirect, false, 1012);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // Returns -1 for a position past the end, for example position 5 with 5 items; a
            // negative position reaches ArrayList.get and throws.
            return position < this.items.size() ? this.items.get(position).getItemType() : -1;
        }
    }

    @Override
    public int getItemCount(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,
                changeRedirect,false,1013);
        if (result.isSupported){
            return (Integer) result.result;
        }else{
            return this.items.size();
        }
    }


    public void setItems(@Nullable List<T> items){
        if (PatchProxy.proxy(new Object[]{items},this,changeRedirect,
                false,1014).isSupported){
            return;
        }else{
            // Copying before clear keeps setItems(getItems()) from emptying the list. A null or
            // empty argument leaves the adapter empty and still notifies.
            List<T> newItems = items == null ? null : new ArrayList<>(items);
            this.items.clear();
            if (newItems!=null && newItems.size()!=0){

                this.items.addAll(newItems);
            }
            this.notifyDataSetChanged();
        }

    }

    public T getItem(int position){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)},this,
                changeRedirect,false,1015);
        if (result.isSupported){
            return (T) result.result;
        }else{
            // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
            return (T) this.items.get(position);
        }
    }

    @NonNull
    public List<T> getItems(){
        // Returns the live internal list; changes made through it are not followed by any notify
        // call.
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    public void setItem(int position,T item){
        if (PatchProxy.proxy(new Object[]{new Integer(position),item},this,
                changeRedirect,false,1016).isSupported){
            return;
        }else{
            // Positions at or past the end are ignored silently; a negative one throws from
            // ArrayList.set.
            if (position>=this.items.size()){
                return;
            }else{
                this.items.set(position,item);
                this.notifyItemChanged(position);
            }
        }
    }
}
