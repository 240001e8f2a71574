/*
 * Binds one quiz record to the QuizReviewPageView inside a RecyclerView row, handing it the
 * question content and the ImageShowCallback it reports through.
 */
package com.edu.android.daliketang.exam.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.viewmodel.ClassQuizRecordViewModel
import com.edu.android.daliketang.exam.widget.QuizReviewPageView
import com.edu.android.exam.api.ExamContent
import kotlinx.android.extensions.LayoutContainer

class QuizRecordViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Runs on every bind, so a recycled row has its data and callback replaced each time rather
     * than keeping the previous record's.
     */
    fun bindQuizRecord(
        quizRecord: ExamContent,
        showCallback: ClassQuizRecordViewModel.ImageShowCallback
    ) {
        containerView.findViewById<QuizReviewPageView>(R.id.quizReviewPageView).setData(quizRecord)
        containerView.findViewById<QuizReviewPageView>(R.id.quizReviewPageView).setCallback(showCallback)
    }

}
