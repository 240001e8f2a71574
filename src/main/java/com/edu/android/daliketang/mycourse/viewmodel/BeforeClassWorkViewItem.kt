/*
 * Wraps one pre-class work record and its bankeId as a list row. The layout resource id doubles as
 * the view type, and binding hands both values to BeforeClassWorkViewHolder.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BeforeClassWork
import com.edu.android.daliketang.mycourse.viewholder.BeforeClassWorkViewHolder

data class BeforeClassWorkViewItem(
        val bankeId: String,
        val beforeClassWork: BeforeClassWork
) : ViewItem {

    override fun getViewType(): Int = R.layout.mycourse_view_before_class_work

    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as BeforeClassWorkViewHolder).bind(bankeId, beforeClassWork)
    }

}
