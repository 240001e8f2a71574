/*
 * Shows the question title text in a list header row.
 */
package com.edu.android.daliketang.videohomework.di.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.video_homework.R
import kotlinx.android.extensions.LayoutContainer

class QuestionHeaderViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /** 题目标题 */
    fun setTitle(title: String) {
        // The TextView is found by id on each call, so the header layout must contain
        // tvQuestionTitle.
        containerView.findViewById<TextView>(R.id.tvQuestionTitle).text = title
    }
}
