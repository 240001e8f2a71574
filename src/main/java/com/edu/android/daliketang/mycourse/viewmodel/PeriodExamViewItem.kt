/*
 * Represents one period exam row, together with bankeId, xiaobanId and a bottomHeight for the
 * holder. Binding forwards all four values to PeriodExamViewHolder. Row identity follows
 * periodExamId, while content equality checks the exam, its status and bottomHeight.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.PeriodExam
import com.edu.android.daliketang.mycourse.viewholder.PeriodExamViewHolder

data class PeriodExamViewItem(
        val periodExam: PeriodExam,
        val bankeId: String,
        val xiaobanId: String,
        val bottomHeight: Int
) : ViewItem {

    override fun getViewType(): Int = R.layout.item_period_exam

    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as PeriodExamViewHolder).bind(periodExam, bankeId, xiaobanId, bottomHeight)
    }

    /**
     * Identity rests on periodExamId alone, so an exam whose other fields change still counts as
     * the same row. Any other ViewItem type returns false.
     */
    override fun isItemSame(newItem: ViewItem): Boolean {
        if(newItem !is PeriodExamViewItem){
            return false
        }
        return periodExam.periodExamId == newItem.periodExam.periodExamId
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        if (newItem !is PeriodExamViewItem){
            return false
        }
        // periodExam and bottomHeight are compared, so a change in bankeId or xiaobanId alone
        // never rebinds.
        return periodExam == newItem.periodExam
                && periodExam.periodStatus == newItem.periodExam.periodStatus
                && bottomHeight == newItem.bottomHeight
    }

}
