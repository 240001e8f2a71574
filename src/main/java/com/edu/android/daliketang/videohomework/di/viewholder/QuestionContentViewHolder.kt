/*
 * Shows a question's formatted text in a list row through its LaTeX-capable view.
 */
package com.edu.android.daliketang.videohomework.di.viewholder

import android.text.Spannable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.ev.latex.android.LaTeXtView
import kotlinx.android.extensions.LayoutContainer

class QuestionContentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /** 填充题目 */
    fun setContent(content: Spannable) {
        // Looked up by id on each call, so the row layout must contain questionContent.
        containerView.findViewById<LaTeXtView>(R.id.questionContent).setSpanText(content)
    }
}
