/*
 * Builds a vertical list of selectable feedback problem types, three per row, and tracks which
 * ones the user has ticked. A caller shows a spinner, then replaces it with either a failure
 * message or the problem rows. Each of these three entry points first stops any running spinner
 * and removes all children. Each row is inflated from one layout, and each slot is bound to a
 * ProblemType or hidden. Tapping an icon toggles its drawable level between 0 and 1, updates
 * selectIds and selectCount, and notifies the optional listener.
 */
package edu.jalbelia.classroom.feedback.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.utils.ViewUtils
import edu.jalbelia.classroom.base.ui.widget.LoadingView
import edu.jalbelia.classroom.feedback.util.OtherProblemChecker
import edu.drariza.feedback.ProblemType
import org.jetbrains.anko.g

class FeedbackProblemContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Notified from the icon click handlers; while null, selections are still recorded in
     * selectIds and selectCount.
     */
    var otherProblemListener: OtherProblemListener? = null

    /**
     * onOtherProblemSelected and onOtherProblemDeselected fire only when OtherProblemChecker
     * accepts the tapped icon's tag, and always before onSelectionChanged.
     */
    interface OtherProblemListener{
        fun onOtherProblemSelected()
        fun onOtherProblemDeselected()
        fun onSelectionChanged()
    }

    /**
     * Type ids of the ticked problems, in tap order; it is emptied whenever new content is set.
     */
    val selectIds = arrayListOf<Int>()
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Moves in step with selectIds: +1 on each tick, -1 on each untick, and reset to 0 in
     * setFeedbackContent.
     */
    var selectCount = 0
        private set

    init {
        orientation = VERTICAL
        layoutInflater = LayoutInflater.from(context)
    }

    /**
     * The spinner sits alone in a holder FrameLayout, so the check recognises a spinner from an
     * earlier call and stops it before the views are removed.
     */
    fun showLoading() {
        if (childCount == 1 && (getChildAt(0) as? FrameLayout)?.getChildAt(0) is LoadingView) {
            ((getChildAt(0) as FrameLayout).getChildAt(0) as LoadingView).stopLoading()
        }
        removeAllViews()
        val holder = FrameLayout(context)
        addView(holder, LayoutParams(LayoutParams.MATCH_PARENT, g.a(context, 72f)))
        val loading = LoadingView(context)
        holder.addView(loading, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.CENTER
        })
        loading.startLoading()
    }

    fun showLoadFailed() {
        if (childCount == 1 && (getChildAt(0) as? FrameLayout)?.getChildAt(0) is LoadingView) {
            ((getChildAt(0) as FrameLayout).getChildAt(0) as LoadingView).stopLoading()
        }
        removeAllViews()
        val tv_problem_type_tips = TextView(context)
        with(tv_problem_type_tips) {
            text = "问题类型加载失败，请点击重新加载"
            setTextColor(Color.parseColor("#999999"))
            textSize = 14f
            gravity = Gravity.CENTER
        }
        addView(tv_problem_type_tips, LayoutParams(LayoutParams.MATCH_PARENT, g.a(context, 72f)))
    }

    /**
     * A null or empty list leaves the container blank. The selection is reset because the icons it
     * referred to are removed.
     */
    fun setFeedbackContent(feedbackProblems: List<ProblemType>?) {
        if (childCount == 1 && (getChildAt(0) as? FrameLayout)?.getChildAt(0) is LoadingView) {
            ((getChildAt(0) as FrameLayout).getChildAt(0) as LoadingView).stopLoading()
        }
        removeAllViews()
        selectIds.clear()
        selectCount = 0
        feedbackProblems?.run {
            // Each row holds three items; the last row may be only partly filled.
            var table_count = this.size / 3
            // For 7 problems, 7 / 3 = 2 and left = 1, so table_count becomes 3: rows 0 and 1 are
            // full, and row 2 shows index 6 with two hidden slots.
            var left = this.size % 3
            if (left > 0) {
                table_count += 1
            }
            for (i in 0 until table_count) {
                val table = RelativeLayout(context)
                addView(table, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                val feedbackItem = layoutInflater.inflate(R.layout.classroom_teach_classroom_feedback_item, table, true)
                val problem_icon_1 = feedbackItem.findViewById<ImageView>(R.id.item_first_icon)
                val problem_text_1 = feedbackItem.findViewById<TextView>(R.id.item_first_text)
                val problem_icon_2 = feedbackItem.findViewById<ImageView>(R.id.item_second_icon)
                val problem_text_2 = feedbackItem.findViewById<TextView>(R.id.item_second_text)
                val problem_icon_3 = feedbackItem.findViewById<ImageView>(R.id.item_third_icon)
                val problem_text_3 = feedbackItem.findViewById<TextView>(R.id.item_third_text)
                // Only the final row of a list whose size is not a multiple of three takes this
                // branch; slots past the end get null and are hidden.
                if (i == table_count - 1 && left != 0) {
                    var new_problem_1 = if (left >= 1) {
                        this[i * 3]
                    } else {
                        null
                    }
                    var new_problem_2 = if (left >= 2) {
                        this[i * 3 + 1]
                    } else {
                        null
                    }
                    var new_problem_3 = if (left >= 3) {
                        this[i * 3 + 2]
                    } else {
                        null
                    }
                    bindProblemItem(problem_icon_1, problem_text_1, new_problem_1)
                    bindProblemItem(problem_icon_2, problem_text_2, new_problem_2)
                    bindProblemItem(problem_icon_3, problem_text_3, new_problem_3)
                } else {
                    // Full rows bind indices i*3 to i*3+2; the call order does not matter because
                    // each call touches only its own slot.
                    bindProblemItem(problem_icon_2, problem_text_2, this[i * 3 + 1])
                    bindProblemItem(problem_icon_1, problem_text_1, this[i * 3])
                    bindProblemItem(problem_icon_3, problem_text_3, this[i * 3 + 2])
                }
            }
        }
    }

    /**
     * A null problem hides both views. Otherwise the name is shown, the icon starts unselected at
     * level 0, and type_id is kept in the tag for the click handler.
     */
    private fun bindProblemItem(icon: ImageView, text: TextView, problem: ProblemType?) {
        if (problem == null) {
            icon.visibility = View.GONE
            text.visibility = View.GONE
        } else {
            text.text = problem.type_name
            icon.drawable.level = 0
            icon.tag = problem.type_id
            ViewUtils.touchRound(icon)
            icon.setOnClickListener {
                // The id is read from the tag at click time; a tag that is not an Int is recorded
                // as -1.
                val problem_id = icon.tag as? Int ?: -1
                // The drawable level holds the selection state: 0 is unselected and 1 is selected.
                if (icon.drawable.level == 0) {
                    icon.drawable.level = 1
                    selectIds.add(problem_id)
                    if (OtherProblemChecker.isOtherProblem(icon.tag.toString())) {
                        otherProblemListener?.onOtherProblemSelected()
                    }
                    selectCount += 1
                    otherProblemListener?.onSelectionChanged()
                } else {
                    icon.drawable.level = 0
                    selectIds.remove(problem_id)
                    if (OtherProblemChecker.isOtherProblem(icon.tag.toString())) {
                        otherProblemListener?.onOtherProblemDeselected()
                    }
                    selectCount -= 1
                    otherProblemListener?.onSelectionChanged()
                }
            }
        }
    }
}
