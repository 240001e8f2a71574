/*
 * Holds a load-more row whose click runs whatever callback setLoadMore last stored.
 */
package com.edu.android.common.list.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

class LoadMoreViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {
    private lateinit var loadMore: () -> Unit

    init {
        // A click before setLoadMore throws UninitializedPropertyAccessException, since loadMore
        // is lateinit.
        itemView.setOnClickListener { loadMore() }
    }

    fun setLoadMore(loadMore: () -> Unit) {
        this.loadMore = loadMore
    }
}
