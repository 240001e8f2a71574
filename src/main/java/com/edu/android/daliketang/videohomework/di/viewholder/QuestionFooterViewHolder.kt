/*
 * Sizes a list's bottom spacer row.
 */
package com.edu.android.daliketang.videohomework.di.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.g

class QuestionFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /** 底部占位 */
    fun setItemHeight(height: Int) {
        // The stored height is g.a's result for height, not height itself.
        itemView.layoutParams.height = g.a(itemView.context, height)
    }
}
