/*
 * List item for an empty stage slot. Its view type is the stage_empty_item layout id, and binding
 * a holder does nothing.
 */
package com.edu.classroom.student.stage

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.R

data class StageEmptyViewItem(private val viewModel: StageViewModel) : ViewItem {
    override fun getViewType(): Int = R.layout.stage_empty_item

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
    }
}
