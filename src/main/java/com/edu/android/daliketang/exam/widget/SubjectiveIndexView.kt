/*
 * Shows one subjective-question index entry: an index item above a status line. bindQuestion fills
 * both parts. The status text and its style come from the question's defaultScore, and only when
 * the entry is selected. getQuestionId and updateSelectedState read back the node that was last
 * bound to the index item.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.widget.QuestionIndexItemView

class SubjectiveIndexView constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.exam_view_subjective_index, this)
    }

    /**
     * score defaults to the question's points and is passed straight to the index item.
     */
    fun bindQuestion(question: QuestionNode, selected: Boolean, score: Int = question.points) {
        findViewById<QuestionIndexItemView>(R.id.indexView).bind(question, selected, score)
        // Stays 0 when not selected, so an unselected entry always gets the plain colour and
        // weight below.
        var status = 0
        if (selected) {
            findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
            status = question.defaultScore
            // Values not listed here (for example 2 or 7) leave whatever text the status line
            // already had.
            when (status) {
                1 -> findViewById<TextView>(R.id.tvStatus).setText(R.string.exam_right)
                3 -> findViewById<TextView>(R.id.tvStatus).setText(R.string.exam_miss)
                4 -> findViewById<TextView>(R.id.tvStatus).setText(R.string.exam_wrong)
                5, 6 -> findViewById<TextView>(R.id.tvStatus).setText(R.string.exam_part_right)
                8 -> findViewById<TextView>(R.id.tvStatus).setText(R.string.exam_redoing)
                9 -> findViewById<TextView>(R.id.tvStatus).setText(R.string.exam_redone)
            }
        } else {
            findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
        }
        // Only status 9 gets the green bold style. Every other value, including 0 for an
        // unselected entry, resets to the normal description colour and the default weight, so a
        // reused view keeps no stale style.
        if (status == 9) {
            findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.exam_right_green))
            findViewById<TextView>(R.id.tvStatus).typeface = Typeface.DEFAULT_BOLD
        } else {
            findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.exam_index_desc_text))
            findViewById<TextView>(R.id.tvStatus).typeface = Typeface.DEFAULT
        }
    }

    /**
     * Returns the bound node's stem and points as a pair, for example ("stem", 5).
     */
    fun getQuestionId(): Pair<String, Int> {
        return Pair(findViewById<QuestionIndexItemView>(R.id.indexView).questionNode.stem,
            findViewById<QuestionIndexItemView>(R.id.indexView).questionNode.points)
    }

    /**
     * Marks the index item selected exactly when its node is not unanswered.
     */
    fun updateSelectedState() {
        findViewById<QuestionIndexItemView>(R.id.indexView).isSelected = false == findViewById<QuestionIndexItemView>(R.id.indexView).questionNode.isUnanswered
    }
}
