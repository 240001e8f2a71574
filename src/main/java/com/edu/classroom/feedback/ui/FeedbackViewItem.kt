/*
 * Feed item that carries a problem type, which may be null; its companion factory pairs the
 * feedback item layout with FeedbackViewHolder so a feed list can render each item as one row.
 */
package com.edu.classroom.feedback.ui

import androidx.annotation.Keep
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.allfeed.FeedItem
import com.edu.classroom.base.ui.allfeed.ViewHolderFactory
import edu.drariza.feedback.ProblemType
import kotlin.jvm.JvmField

class FeedbackViewItem(val problemType: ProblemType?) : FeedItem() {

    companion object {
        @Keep
        @JvmField
        val VH_BINDING: ViewHolderFactory = ViewHolderFactory.create(
            { R.layout.teach_half_classroom_feedback_item },
            {
                FeedbackViewHolder(it)
            }
        )
    }
}
