/*
 * Holder that keeps a typed reference to its item view; the view passed in must be a View
 * subclass.
 */
package com.edu.android.common.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T extends AdapterItemView> extends RecyclerView.ViewHolder {

    private T contentView;

    public BaseViewHolder(T itemView){
        super((View)itemView);
        this.contentView=itemView;
    }

    public T getContentView(){
        return contentView;
    }
}
