/*
 * The contract for turning an inflated item view into a RecyclerView view holder.
 */
package com.android.clivia

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface ViewHolderFactory {
    fun createViewHolder(view: View): RecyclerView.ViewHolder
}
