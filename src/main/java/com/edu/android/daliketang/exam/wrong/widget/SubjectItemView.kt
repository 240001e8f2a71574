/*
 * Shows one row summarising a subject's wrong questions: its name, icon, total count, newly added
 * count and last review time. setData looks up the subject's int in two parallel resource lists
 * indexed by subject id, then shows or hides the count views based on the totals. onMeasure forces
 * the row to a fixed height whatever the parent allows.
 */
package com.edu.android.daliketang.exam.wrong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.wrong.entity.SubjectWrongBook
import kotlinx.android.synthetic.main.exam_layout_subject_item.view.*
import org.jetbrains.anko.g

class SubjectItemView(context: Context, attributeSet: AttributeSet? = null) :
    RelativeLayout(context, attributeSet) {

    companion object {
        /**
         * Lookup is by position, so subject 3 maps to physics; ids above 5 throw
         * IndexOutOfBoundsException here and in subjectIcons.
         */
        private val subjectNames: List<Int> = arrayListOf(
            0, R.string.exam_subject_math, R.string.exam_subject_chinese,
            R.string.exam_subject_physics, R.string.exam_subject_chemistry,
            R.string.exam_subject_english
        )

        private val subjectIcons: List<Int> = arrayListOf(
            0,
            R.drawable.exam_subject_math_icon, R.drawable.exam_subject_chinese_icon,
            R.drawable.exam_subject_physics_icon, R.drawable.exam_subject_chemistry_icon,
            R.drawable.exam_subject_english_icon
        )
    }

    init {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        inflate(context, R.layout.exam_layout_subject_item, this)
        setBackgroundResource(R.drawable.exam_subject_item_bg)
    }

    fun setData(subjectWrongBook: SubjectWrongBook) {
        tvSubjectName.setText(subjectNames[subjectWrongBook.subject])
        ivSubjectImage.setImageResource(subjectIcons[subjectWrongBook.subject])
        // With no questions, the counts and divider are hidden and the review-time slot shows the
        // no-wrong-question message instead.
        if (subjectWrongBook.totalNum <= 0) {
            tvTotalCount.visibility = View.GONE
            ivDividerImg.visibility = View.GONE
            tvNewAddCount.visibility = View.GONE
            tvLastReviewTime.setText(R.string.exam_subject_without_wrong_question)
        } else {
            tvTotalCount.visibility = View.VISIBLE
            tvTotalCount.text =
                context.getString(
                    R.string.exam_subject_total_wrong_question,
                    subjectWrongBook.totalNum
                )
            // The divider only appears together with the added count; for example, totalNum 12 and
            // addedNum 0 leave only the total visible.
            if (subjectWrongBook.addedNum == 0) {
                ivDividerImg.visibility = View.GONE
                tvNewAddCount.visibility = View.GONE
            } else {
                ivDividerImg.visibility = View.VISIBLE
                tvNewAddCount.visibility = View.VISIBLE
                tvNewAddCount.text =
                    context.getString(
                        R.string.exam_subject_added_wrong_question, subjectWrongBook.addedNum
                    )
            }
            // When lastReviewTime is empty, tvLastReviewTime is not touched and keeps whatever
            // text it already had.
            if (subjectWrongBook.lastReviewTime.isNotEmpty()) {
                tvLastReviewTime.text =
                    resources.getString(
                        R.string.exam_subject_last_review, subjectWrongBook.lastReviewTime
                    )
            }
        }
    }

    /**
     * Only the height spec is replaced with an EXACTLY spec; the width spec from the parent passes
     * through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // fixed height of 130dp
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(g.a(context, 130), MeasureSpec.EXACTLY)
        )
    }
}
