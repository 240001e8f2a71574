/*
 * Renders one section outline page. It sets the title, picks a subject icon by exact match on that
 * title, and shows the summary separator and the tips line only when they have text. Each call to
 * setData sets every visibility it touches, so the same view can be rebound to another page
 * without leftover state.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.widget.RelativeLayout
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.SectionOutlinePage
import kotlinx.android.synthetic.main.exam_view_section_outline.view.*

class SectionOutlineView(context: Context) : RelativeLayout(context) {
    init {
        inflate(context, R.layout.exam_view_section_outline, this)
    }

    fun setData(data: SectionOutlinePage) {
        tvSectionName.text = data.title // 标题
        // Only the five exact titles below get an icon, and any other title, including one with
        // extra whitespace, hides the icon.
        when(data.title) {
            "数学" -> {
                subjectIcon.setImageResource(R.drawable.icon_subject_math)
                subjectIcon.visibility = VISIBLE
            }
            "语文" -> {
                subjectIcon.setImageResource(R.drawable.icon_subject_yuwen)
                subjectIcon.visibility = VISIBLE
            }
            "英语" -> {
                subjectIcon.setImageResource(R.drawable.icon_subject_english)
                subjectIcon.visibility = VISIBLE
            }
            "物理" -> {
                subjectIcon.setImageResource(R.drawable.icon_subject_physical)
                subjectIcon.visibility = VISIBLE
            }
            "化学" -> {
                subjectIcon.setImageResource(R.drawable.icon_subject_chemistry)
                subjectIcon.visibility = VISIBLE
            }
            else -> {
                subjectIcon.visibility = GONE
            }
        }
        // The slash separator appears only when desc has text, so no separator is left before an
        // empty summary.
        if (data.desc.isNullOrEmpty()) slashBar.visibility = GONE
        else slashBar.visibility = VISIBLE // 摘要
        tvSectionDesc.text = data.desc // 摘要
        // Empty or null tips hide the line but leave its old text in place, since the text is set
        // only on the non-empty path.
        if (!data.tips.isNullOrEmpty()) {
            tvSectionTips.text = data.tips // tip
            tvSectionTips.visibility = VISIBLE // tip
        } else tvSectionTips.visibility = GONE // tip
    }
}
