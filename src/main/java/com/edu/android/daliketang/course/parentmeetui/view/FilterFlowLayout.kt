/*
 * A flow layout of filter buttons with at most one button selected at a time. Each
 * FilterButtonHolder inflates its own button view, and addHolder appends that view and installs
 * the click callback. The callback deselects the previously selected holder, restyles the new one
 * and publishes its id through clickId, or publishes null on deselect. Holders only forward click
 * or dispatch requests to that callback, so selection goes through the layout. setSelected and
 * setAvailable only change the look and the flag.
 */
package com.edu.android.daliketang.course.parentmeetui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.parentmeetapi.bean.Child
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.internal.FlowLayout

@SuppressLint("RestrictedApi")
class FilterFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {

    var dimensionId = ""
        set(value) {
            field = value
        }

    /**
     * Holds the selected holder's id, or null after a deselect. MutableLiveData.value must be set
     * on the main thread, which is where click callbacks run.
     */
    val clickId = MutableLiveData<String>()

    /**
     * Kept in the same order as the added child views, so getHolder(i) matches the i-th button.
     */
    private val holders = arrayListOf<FilterButtonHolder>()

    private var selectedHolder: FilterButtonHolder? = null

    fun addHolder(holder: FilterButtonHolder) {
        holders.add(holder)
        addView(holder.remoteView)
        holder.bindClick()
        // A deselect request only clears that holder. A select request first unselects the tracked
        // holder, so at most one button shows as pressed.
        holder.clickCallback = { mHolder, selected ->

            if (!selected) {
                mHolder.setSelected(false)
                clickId.value = null
            } else {
                selectedHolder?.setSelected(false)
                selectedHolder = mHolder
                mHolder.setSelected(true)
                clickId.value = mHolder.getItemId()
            }
        }
    }

    fun clearHolders() {
        holders.clear()
        removeAllViews()
    }

    fun getHolder(i: Int): FilterButtonHolder? {
        if (i >= holders.size) {
            return null
        }
        return holders[i]
    }

    fun getSize(): Int {
        return holders.size
    }

    class FilterButtonHolder(
        private val activity: Activity,
        private val id: String,
        private val text: String,
        isShowImg: Boolean,
        isAvailable: Boolean
    ) {

        /**
         * A null childId or hint becomes an empty string.
         */
        constructor(
            activity: Activity,
            child: Child,
            isShowImg: Boolean = false,
            isAvailable: Boolean = true
        ) : this(
            activity,
            child.childId ?: "",
            child.hint ?: "",
            isShowImg,
            isAvailable
        )

        // 当前点击状态
        private var selected = false
        // 当前可用状态
        private var available = true

        // 当前点击状态有哪些动作
        var clickCallback: ((holder: FilterButtonHolder, selectedLb: Boolean) -> Unit)? = null

        val remoteView: View = View.inflate(activity, R.layout.course_parent_meet_filter_course_button, null)

        private val headerImage: SimpleDraweeView = remoteView.findViewById(R.id.meetFilterHeader)

        private val noCourseView: View = remoteView.findViewById(R.id.meetFilterNoCourse)

        private val buttonView: View = remoteView.findViewById(R.id.meetFilterButton)

        private val titleView: TextView = remoteView.findViewById(R.id.meetFilterText)

        private val conflictView: TextView = remoteView.findViewById(R.id.meetFilterSelectCourseConflict)

        /**
         * Runs after the view fields above are assigned, so these setters can use them. The
         * setters also read selected and available, which are declared before this block.
         */
        init {
            setTitle(text)
            setImageVisible(isShowImg)
            setAvailable(isAvailable)
        }

        fun getItemId() = id

        /**
         * setOnClickListener makes the view clickable. That is why isClickable is set from
         * available afterwards, so an unavailable button stays unclickable. Each tap asks for the
         * opposite of the current state.
         */
        fun bindClick() {
            buttonView.setOnClickListener {
                clickCallback?.invoke(this, selected.not())
            }
            buttonView.isClickable = available
        }

        /**
         * Programmatic selection goes through the same callback as a tap, so the layout's
         * single-selection tracking and clickId stay in step.
         */
        fun dispatchSelect(selected: Boolean) {
            clickCallback?.invoke(this, selected)
        }

        /**
         * Changes only this holder's flag and styling. It does not notify the layout or clickId.
         */
        fun setSelected(selected: Boolean) {
            this.selected = selected
            buttonView.setBackgroundResource(
                if (selected) R.drawable.course_parent_meet_filter_press_bg else R.drawable.course_parent_meet_filter_unpress_bg
            )
            if (selected) {
                titleView.setTextColor(activity.resources.getColor(R.color.course_parent_meeting_button_pressed))
                titleView.paint.isFakeBoldText = true
            } else {
                if (available) {
                    titleView.setTextColor(activity.resources.getColor(R.color.font_color_f0))
                    titleView.paint.isFakeBoldText = false
                } else {
                    titleView.setTextColor(activity.resources.getColor(R.color.font_color_f2))
                    titleView.paint.isFakeBoldText = false
                }
            }
        }

        fun isSelected(): Boolean {
            return this.selected
        }

        fun setTitle(title: String) {
            titleView.text = title
        }

        /**
         * When hiding, the previous text is left in place and only the visibility changes.
         */
        fun setConflictText(conflictText: String, show: Boolean) {
            if (show) {
                conflictView.text = conflictText
                conflictView.visibility = View.VISIBLE
            } else {
                conflictView.visibility = View.GONE
            }

        }

        /**
         * Recolors the title from the current selection. Marking a button unavailable also forces
         * it to unselected, which gives it the grey unselected style, and turns clicks off.
         */
        fun setAvailable(isAvailable: Boolean) {
            available = isAvailable
            noCourseView.visibility = if (isAvailable) View.GONE else View.VISIBLE
            if (selected) {
                titleView.setTextColor(activity.resources.getColor(R.color.course_parent_meeting_button_pressed))
                titleView.paint.isFakeBoldText = true
            } else {
                if (isAvailable) {
                    titleView.setTextColor(activity.resources.getColor(R.color.font_color_f0))
                    titleView.paint.isFakeBoldText = false
                } else {
                    titleView.setTextColor(activity.resources.getColor(R.color.font_color_f2))
                    titleView.paint.isFakeBoldText = false
                }
            }
            if (!isAvailable) {
                setSelected(false)
            }
            buttonView.isClickable = isAvailable
        }

        private fun setImageVisible(isVisible: Boolean) {
            headerImage.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

    }
}
