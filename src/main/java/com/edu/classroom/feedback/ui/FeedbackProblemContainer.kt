/*
 * Shows the feedback form's problem-type picker as a vertical stack of three-slot rows, and puts a
 * loading spinner or a failure message in the same space. Each of the three show methods first
 * removes every child, so only one state is on screen at a time. Tapping an item toggles its icon
 * drawable level between 0 and 1, which updates selectIds and problemSelectCount. Those changes
 * notify the listener on the first selection, the last deselection, and any toggle of the item
 * whose id is "10000".
 */
package com.edu.classroom.feedback.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.TouchFeedback
import com.edu.classroom.base.ui.widget.LoadingView
import com.edu.classroom.feedback.api.model.FeedbackProblemType
import org.jetbrains.anko.g

class FeedbackProblemContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Number of items currently selected, reset to 0 by setFeedbackContent; moving from 0 to 1
     * fires onFirstSelected and moving from 1 to 0 fires onAllDeselected.
     */
    var problemSelectCount = 0

    /**
     * Ids of the selected problem types in tap order, read from each icon's tag; remove drops only
     * the first matching entry, so a duplicated id leaves a second copy behind.
     */
    val selectIds = ArrayList<String>()

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Only one listener is held, and while it is null all four events are dropped.
     */
    interface OtherProblemListener {
        fun onOtherSelected()

        fun onOtherDeselected()

        fun onFirstSelected()

        fun onAllDeselected()
    }

    var otherProblemListener: OtherProblemListener? = null

    init {
        orientation = LinearLayout.VERTICAL
    }

    fun showLoading() {

        // A LoadingView is hidden only when it is the single direct child, before every child is
        // removed.
        if (this.childCount == 1 && this.getChildAt(0) is LoadingView) {
            (this.getChildAt(0) as LoadingView).hide()
        }

        removeAllViews()

        // A full-width row whose height comes from g.a with 72.0f, the same call the failure text
        // uses, so both states take equal space.
        var frameLayoutContainer = FrameLayout(context)
        addView(frameLayoutContainer, LayoutParams(-1, g.a(context, 72.0f)))

        // -2 by -2 is wrap_content, so the spinner keeps its own size, is centred in the row, and
        // starts at once.
        LoadingView(context).apply {
            frameLayoutContainer.addView(this, FrameLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.CENTER
            })
            show()
        }
    }

    fun showLoadFailure() {

        if (this.childCount == 1 && this.getChildAt(0) is LoadingView) {
            (this.getChildAt(0) as LoadingView).hide()
        }

        removeAllViews()

        TextView(context).apply {
            text = "问题类型加载失败，请点击重新加载"
            setTextColor(Color.parseColor("#999999"))
            textSize = 14f
            gravity = Gravity.CENTER

            // TextView has no addView, so this call goes to the container, and the label becomes
            // its only child.
            addView(this, LayoutParams(-1, g.a(context, 72.0f)))
        }
    }

    fun setFeedbackContent(problemList: List<FeedbackProblemType>?) {

        if (this.childCount == 1 && this.getChildAt(0) is LoadingView) {
            (this.getChildAt(0) as LoadingView).hide()
        }

        removeAllViews()

        // Selection state is cleared along with the views, so ids from an earlier list do not
        // survive a reload.
        selectIds.clear()
        problemSelectCount = 0

        // A null list leaves the container empty.
        problemList?.let { list ->
            val size = list.size
            // The row count is size divided by 3, rounded up; for example, 7 items give 7/3 = 2
            // plus 1 for the remainder of 1, so 3 rows, and the last holds one item.
            var rowCount = size / 3
            val columnCount = size % 3

            if (columnCount > 0) {
                rowCount++
            }

            for (i in 0 until rowCount) {

                var rowContainer = RelativeLayout(context)
                addView(rowContainer, LayoutParams(-1, -2))

                // Inflates one three-slot item layout per row and attaches it directly to
                // rowContainer.
                var rowView = layoutInflater.inflate(R.layout.teach_classroom_feedback_item, rowContainer, true)
                var rowFirstImageView = rowView.findViewById<ImageView>(R.id.item_first_icon)
                var rowFirstImageTextView = rowView.findViewById<TextView>(R.id.item_first_text)
                var rowSecondImageView = rowView.findViewById<ImageView>(R.id.item_second_icon)
                var rowSecondImageTextView = rowView.findViewById<TextView>(R.id.item_second_text)
                var rowThirdImageView = rowView.findViewById<ImageView>(R.id.item_third_icon)
                var rowThirdImageTextView = rowView.findViewById<TextView>(R.id.item_third_text)

                // Only the last row can be partial, and its missing slots get null and are hidden;
                // with 7 items, i = 2 and columnCount = 1, so only list[6] is bound.
                if (i == rowCount - 1 && columnCount != 0) {
                    val firstProblem = if (columnCount >= 1) list[i * 3] else null
                    val secondProblem = if (columnCount >= 2) list[i * 3 + 1] else null
                    val thirdProblem = if (columnCount >= 3) list[i * 3 + 2] else null

                    bindProblemItem(rowFirstImageView, rowFirstImageTextView, firstProblem)
                    bindProblemItem(rowSecondImageView, rowSecondImageTextView, secondProblem)
                    bindProblemItem(rowThirdImageView, rowThirdImageTextView, thirdProblem)
                } else {
                    // A full row binds indices i*3, i*3+1 and i*3+2 to the first, second and third
                    // slots; the order of the bind calls does not change the result.
                    list[i * 3 + 1].also { item ->
                        bindProblemItem(rowSecondImageView, rowSecondImageTextView, item)
                    }
                    list[i * 3].also { item ->
                        bindProblemItem(rowFirstImageView, rowFirstImageTextView, item)
                    }
                    list[i * 3 + 2].also { item ->
                        bindProblemItem(rowThirdImageView, rowThirdImageTextView, item)
                    }
                }
            }
        }

    }


    /**
     * Binds one slot, or hides it when item is null; the icon's drawable level serves as its
     * selected flag, so the icon needs a non-null drawable.
     */
    private fun bindProblemItem(imageView: ImageView, textView: TextView, item: FeedbackProblemType?) {
        item?.also { problem ->
            textView.text = problem.name()
            imageView.drawable.level = 0
            // The id is stored in the view tag and read back as a string on every click.
            imageView.tag = problem.id()

            TouchFeedback.create(imageView)

            imageView.setOnClickListener {
                val tag = it.tag.toString()
                val drawable = imageView.drawable
                if (drawable.level == 0) {
                    drawable.level = 1
                    selectIds.add(tag)
                    // The tag is compared with the string "10000"; a match fires the
                    // other-selected callback in addition to any first-selected callback.
                    if (imageView.tag.equals("10000")) {
                        otherProblemListener?.onOtherSelected()
                    }
                    problemSelectCount++
                    if (problemSelectCount == 1) {
                        otherProblemListener?.onFirstSelected()
                    }
                } else {
                    drawable.level = 0
                    selectIds.remove(tag)
                    if (imageView.tag.equals("10000")) {
                        otherProblemListener?.onOtherDeselected()
                    }
                    problemSelectCount--
                    if (problemSelectCount == 0) {
                        otherProblemListener?.onAllDeselected()
                    }
                }
            }
        } ?: let {
            // Empty slots are set to GONE, so they take no space in the row.
            imageView.visibility = View.GONE
            textView.visibility = View.GONE
        }
    }

}
