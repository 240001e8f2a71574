/*
 * Wraps one exam question and its image-show callback as a RecyclerView row. Item and content
 * comparisons fall back to the ViewItem defaults, and binding passes both values to the holder.
 */
package com.edu.android.daliketang.exam.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.viewholder.QuizRecordViewHolder
import com.edu.android.exam.api.ExamContent

data class QuizRecordViewItem(
    val question: ExamContent,
    private val showCallback: ClassQuizRecordViewModel.ImageShowCallback
) : ViewItem {
    private val layoutId = R.layout.item_quiz_record
    override fun isItemSame(newItem: ViewItem): Boolean {
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        return super.isContentSame(newItem)
    }

    override fun getViewType(): Int {
        return layoutId
    }

    /**
     * The cast throws ClassCastException if the adapter passes any holder other than
     * QuizRecordViewHolder.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as QuizRecordViewHolder).bindQuizRecord(this.question, this.showCallback)
    }
}
