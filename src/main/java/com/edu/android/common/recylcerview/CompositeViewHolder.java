/*
 * Holder for a nested list: CompositeViewBinder stores the inner adapter here, and a subclass's
 * wrapView must assign recyclerView.
 */
package com.edu.android.common.recylcerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CompositeViewHolder extends ViewHolder {

    /**
     * This constructor leaves it null.
     */
    public RecyclerView recyclerView;

    public RecyclerViewAdapter adapter;

    public CompositeViewHolder(View itemView) {
        super(itemView);
    }

    public RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }
}
