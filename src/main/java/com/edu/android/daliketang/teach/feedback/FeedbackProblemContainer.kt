/*
 * Lays out feedback problem choices as rows of three tappable icons with labels, and records which
 * ones are toggled on. The view shows one of three states: a loading spinner, a failure message,
 * or the rows built by setFeedbackContent. Each of these entry points first stops a spinner that
 * is the sole child, then removes all children. setFeedbackContent also resets selectIds and
 * problemSelectCount. The click handlers from bindItem keep both values in step with each icon's
 * drawable level and notify otherProblemListener.
 */
package com.edu.android.daliketang.teach.feedback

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
import com.edu.android.common.utils.ViewUtils
import com.edu.android.daliketang.teach.R
import com.edu.android.widget.LoadingView

class FeedbackProblemContainer : LinearLayout {
    companion object {
        fun selectIdsOf(container: FeedbackProblemContainer): ArrayList<String> {
            return container.selectIds
        }
    }

    var otherProblemListener: OtherProblemListener?=null
    /**
     * Holds the ids of currently selected items, in the order they were selected. Each
     * setFeedbackContent call empties it.
     */
    val selectIds = ArrayList<String>()
    /**
     * Counts the selected items. A change from 0 to 1 fires onFirstSelected, and a change from 1
     * to 0 fires onAllDeselected.
     */
    var problemSelectCount = 0
    private lateinit var layoutInflater: LayoutInflater

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        layoutInflater = LayoutInflater.from(context)
    }

    fun showLoading() {
        // This matches the layout that showLoading builds, a single FrameLayout wrapping a
        // LoadingView, so the spinner is stopped before its views are dropped.
        if (childCount == 1 && (getChildAt(0) as? FrameLayout)?.getChildAt(0) is LoadingView) {
            ((getChildAt(0) as FrameLayout).getChildAt(0) as LoadingView).stopLoading()
        }
        removeAllViews()
        val loaddingContainer = FrameLayout(context)
        // Uses the same height computation as showLoadFailed, so switching between the loading and
        // failure states keeps the container's height.
        val linearLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, com.bytedance.common.utility.n.b(context, 72f).toInt())
        addView(loaddingContainer, linearLayoutParams)
        val loadingView = LoadingView(context)
        val frameLayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        frameLayoutParams.gravity = Gravity.CENTER
        loaddingContainer.addView(loadingView, frameLayoutParams)
        loadingView.startLoading()
    }

    fun showLoadFailed() {
        if (childCount == 1 && (getChildAt(0) as? FrameLayout)?.getChildAt(0) is LoadingView) {
            ((getChildAt(0) as FrameLayout).getChildAt(0) as LoadingView).stopLoading()
        }
        removeAllViews()
        val failContainer = TextView(context)
        failContainer.text = "问题类型加载失败，请点击重新加载"
        failContainer.setTextColor(Color.parseColor("#999999"))
        failContainer.textSize = 14f
        failContainer.gravity = Gravity.CENTER
        val linearLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, com.bytedance.common.utility.n.b(context, 72f).toInt())
        addView(failContainer, linearLayoutParams)
    }

    fun setFeedbackContent(list: List<FeedbackItem>?) {
        if (childCount == 1 && (getChildAt(0) as? FrameLayout)?.getChildAt(0) is LoadingView) {
            ((getChildAt(0) as FrameLayout).getChildAt(0) as LoadingView).stopLoading()
        }
        removeAllViews()
        selectIds.clear()
        problemSelectCount = 0
        // A null list leaves the container empty with nothing selected, rather than showing the
        // failure message.
        if (list == null) {
            return
        }
        val size = list.size

        // Three items per line
        val lineCount = size / 3 + (if (size % 3 > 0) 1 else 0)

        // Each row is a RelativeLayout holding one inflated three-slot item layout. For example, 7
        // items give 7 / 3 = 2 full rows plus 1 for the remainder, so 3 rows in total.
        for (lineIndex in 0 until lineCount) {
            val lineParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val relativeLayout = RelativeLayout(context)
            addView(relativeLayout, lineParam)
            val view = layoutInflater.inflate(R.layout.teach_classroom_feedback_item,
                relativeLayout, true)
            val firstItem = view.findViewById<ImageView>(R.id.item_first_icon)
            val firstText = view.findViewById<TextView>(R.id.item_first_text)
            val secondItem = view.findViewById<ImageView>(R.id.item_second_icon)
            val secondText = view.findViewById<TextView>(R.id.item_second_text)
            val thirdItem = view.findViewById<ImageView>(R.id.item_third_icon)
            val thirdText = view.findViewById<TextView>(R.id.item_third_text)

            // Only a short last row takes this path. With 7 items the last row has index 2, so its
            // first slot gets list[6] and the other two get null, which bindItem hides.
            if (lineIndex == lineCount - 1 && size % 3 != 0) {
                var oneFeedbackItem: FeedbackItem? = null
                var twoFeedbackItem: FeedbackItem? = null
                var threeFeedBackItem: FeedbackItem? = null
                if (size % 3 >= 1) {
                    oneFeedbackItem = list[3 * lineIndex]
                }
                if (size % 3 >= 2) {
                    twoFeedbackItem = list[3 * lineIndex + 1]
                }
                if (size % 3 >= 3) {
                    threeFeedBackItem = list[3 * lineIndex + 2]
                }
                bindItem(firstItem, firstText, oneFeedbackItem)
                bindItem(secondItem, secondText, twoFeedbackItem)
                bindItem(thirdItem, thirdText, threeFeedBackItem)
            } else {
                bindItem(secondItem, secondText, list[3 * lineIndex + 1])
                bindItem(firstItem, firstText, list[3 * lineIndex])
                bindItem(thirdItem, thirdText, list[3 * lineIndex + 2])
            }
        }
    }

    private fun bindItem(itemIcon: ImageView, itemText: TextView, feedbackItem: FeedbackItem?) {
        // A missing item hides both the icon and its label, leaving that slot empty in its row.
        if (feedbackItem == null) {
            itemIcon.visibility = View.GONE
            itemText.visibility = View.GONE
        } else {
            itemText.text = feedbackItem.name
            // Every bound item starts unselected, because the drawable level doubles as the
            // selection flag that the click handler toggles. The tag keeps the id for the handler
            // to read.
            itemIcon.drawable.level = 0
            itemIcon.tag = feedbackItem.id
            ViewUtils.initClickable(itemIcon)
            itemIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val id = v!!.tag.toString()
                    // Drawable level 0 means unselected, 1 means selected
                    if (itemIcon.drawable.level == 0) {
                        itemIcon.drawable.level = 1
                        selectIdsOf(this@FeedbackProblemContainer).add(
                            id)
                        // The tag is compared with the fixed id "10000". Only that item fires
                        // onOtherSelected and onOtherDeselected, and it also fires the count
                        // callbacks.
                        if (itemIcon.tag == "10000") {
                            otherProblemListener?.onOtherSelected()
                        }
                        // For example, selecting two items and then deselecting both fires
                        // onFirstSelected once, on the first tap, and onAllDeselected once, on the
                        // last.
                        problemSelectCount += 1
                        if (problemSelectCount==1)
                        {
                            otherProblemListener?.onFirstSelected()
                        }
                    } else {
                        itemIcon.drawable.level = 0
                        selectIdsOf(this@FeedbackProblemContainer).remove(
                            id)
                        if (itemIcon.tag == "10000") {
                            otherProblemListener?.onOtherDeselected()
                        }
                        problemSelectCount -= 1
                        if (problemSelectCount==0)
                        {
                            otherProblemListener?.onAllDeselected()
                        }
                    }
                }
            })
        }
    }

    interface OtherProblemListener {
        fun onOtherSelected()

        fun onOtherDeselected()

        fun onFirstSelected()

        fun onAllDeselected()
    }
}
