/*
 * Shows a reading question's header: an optional section label and a current/count counter, both
 * given as strings. Horizontal padding is set before the layout is inflated into this
 * RelativeLayout.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.edu.android.daliketang.exam.R
import kotlinx.android.synthetic.main.exam_view_reading_subtitle.view.*
import org.jetbrains.anko.a

class ReadingSubtitleView constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    init {
        // Equal left and right padding from context.a(16F), and no vertical padding.
        setPadding(context.a(16F), 0, context.a(16F), 0)
        inflate(context, R.layout.exam_view_reading_subtitle, this)
    }

    /**
     * An empty sectionName hides the label. The counter changes only when both strings are
     * non-empty, so "2" and "5" give "2/5"; otherwise it keeps its previous text.
     */
    fun showIndex(currentIndex: String, count: String, defaultScore: Int, sectionName: String = "") {

        if (sectionName.isNotEmpty()) {
            tvIndexLabel.visibility = View.VISIBLE
            tvIndexLabel.text = sectionName
            tvIndexLabel.setTextColor(resources.getColor(R.color.font_color_f5))
            tvIndexLabel.background = resources.getDrawable(R.drawable.exam_index_label_bg)
        } else {
            tvIndexLabel.visibility = View.GONE
        }
        if (currentIndex.isNotEmpty() && count.isNotEmpty()) {

            tvIndexNum.text = currentIndex + "/" + count
        }
    }
}
