/*
 * A spacer row that records bankeId, status and outCount on CourseBaseViewHolder and sets its
 * height from g.a applied to the given height.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import org.jetbrains.anko.g

class BlankViewHolder(
    view: View
) : CourseBaseViewHolder(view) {

    fun bind(height: Int, bankeId: String, bankeStatus4Tea: String, outCount: Int) {
        super.bankeId = bankeId
        super.bankeStatus = bankeStatus4Tea
        super.outCount = outCount
        itemView.layoutParams.height = g.a(itemView.context, height)
    }
}
