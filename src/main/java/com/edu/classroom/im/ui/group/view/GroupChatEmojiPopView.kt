/*
 * An anchored pop view that holds the group emoji panel and a pointer image, both at their wrapped
 * size. Before showing, it sets its own top margin from the anchor's computed position. Each show
 * or hide also logs the emoji function's state through ChatLogReporter.
 */
package com.edu.classroom.im.ui.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.view.anchor.BaseAnchorView
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatLogReporter

/**
 * The group chat's emoji panel, popped over the emoji button with a pointer, as the study chat's StudyEmojiPopView.
 */
class GroupChatEmojiPopView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    BaseAnchorView<GroupEmojiPanel>(context, attrs) {

    override fun createMainView(): GroupEmojiPanel = GroupEmojiPanel(context).apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun createPointerView(): View = ImageView(context).apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setImageResource(R.drawable.group_pop_view_pointer)
    }

    override fun prepareShow() {
        // Only the second value of the returned position is used, and it becomes the top margin.
        val anchorPosition = anchor.calculatePosition(anchor = anchorView, parent = parentView, gravity = Gravity.END, current = this)
        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The margin is that value minus n.b(context, 3.5f), truncated by toInt, and the other
            // margins are zeroed.
            setMargins(0, anchorPosition[1] - n.b(context, 3.5f).toInt(), 0, 0)
        }
    }

    override fun hide() {
        super.hide()
        // Hiding the panel logs the emoji function as View.VISIBLE.
        ChatLogReporter.instance.logFunctionState(ChatFunction.EMOJI, View.VISIBLE)
    }

    override fun show() {
        super.show()
        // Showing the panel logs the emoji function as View.GONE.
        ChatLogReporter.instance.logFunctionState(ChatFunction.EMOJI, View.GONE)
    }
}
