/*
 * Fills a FlexboxLayout with one text tag per task entry, reusing the layout's existing child
 * views before creating new ones. Each call first hides every child and replaces its touch
 * listener with a no-op. It then walks taskList: an index below the current child count re-shows
 * and relabels that child, and a later index builds a styled TextView and appends it. Every
 * visible tag gets a touch listener that sends a "learning_task_label_click" event with the banke
 * id, the tag text and the scene, plus the keci id when that is non-empty. Children beyond the
 * list's size stay hidden.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.n
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.TaskCntDetail
import com.google.android.flexbox.FlexboxLayout

/**
 * A dynamic tag renderer
 */
object CourseTagRenderer {
    /**
     * Returns false so touches pass through unhandled; installing it drops the previous listener
     * and the task data that listener captured.
     */
    private object NoTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return false
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun renderTags(
        context: Context,
        unfinishedGroup: FlexboxLayout,
        taskList: List<TaskCntDetail>,
        bankeId: String,
        keciId: String,
        scene: String,
        marginLeft: Int,
        marginTop: Int,
        marginRight: Int,
        marginBottom: Int
    ) {
        Logger.d("frank", "children ${unfinishedGroup.childCount}")
        // Hiding every child first is what clears leftovers from a longer earlier list: with 5
        // children and 3 tasks, children 0 to 2 are reused and 3 to 4 stay GONE.
        unfinishedGroup.children.forEach {
            it.visibility = View.GONE
            it.setOnTouchListener(NoTouchListener)
        }
        taskList.forEachIndexed { index, detail ->
            if (index < unfinishedGroup.childCount) {
                Logger.d("frank", "reuse")
                // Assumes every child of the group is a TextView; any other child type at this
                // index throws ClassCastException.
                val tagView = unfinishedGroup.getChildAt(index) as TextView
                tagView.visibility = View.VISIBLE
                // A zero count shows only the text; otherwise the count is appended after a space,
                // e.g. text "Homework" with count 3 gives "Homework 3".
                if (detail.count == 0) {
                    tagView.text = "${detail.text}"
                } else {
                    tagView.text = "${detail.text} ${detail.count}"
                }
                // The listener is rebuilt on each render so it captures this call's ids, scene and
                // the current task's text rather than stale values.
                tagView.setOnTouchListener { _, _ ->
                    val eventParams = mutableMapOf(
                        "banke_id" to bankeId,
                        "text" to detail.text,
                        "position" to scene,
                    )
                    // keci_id is sent only when non-empty; banke_id, text and position are always
                    // present.
                    if (keciId.isNotEmpty()) {
                        eventParams["keci_id"] = keciId
                    }
                    TeaEventSender.sendEvent(
                        "learning_task_label_click",
                        eventParams.toMap()
                    )
                    // Returning false leaves the touch unconsumed, so the view's own touch
                    // handling still runs after the event is sent.
                    return@setOnTouchListener false
                }
            } else {
                Logger.d("frank", "new")
                // New views are created only for indices past the existing children, so each one
                // lands at the child index equal to its task index.
                val child = TextView(context)
                val layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                )
                // Margins and padding are set only when a view is created; a reused view keeps the
                // margins it was built with, even if later calls pass different values.
                layoutParams.setMargins(
                    n.b(context, marginLeft.toFloat()).toInt(),
                    n.b(context, marginTop.toFloat()).toInt(),
                    n.b(context, marginRight.toFloat()).toInt(),
                    n.b(context, marginBottom.toFloat()).toInt(),
                )
                child.layoutParams = layoutParams
                child.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                child.background =
                    child.resources.getDrawable(R.drawable.common_red_button_bg_4) //设置背景颜色
                child.textSize = 11f //设置字体大小
                if (detail.count == 0) {
                    child.text = "${detail.text}"
                } else {
                    child.text = "${detail.text} ${detail.count}"
                }
                child.isSingleLine = true //设置单行显示
                child.setTextColor(child.resources.getColor(R.color.font_color_ff4d4d)) //设置字体颜色
                child.setPadding(
                    n.b(context, 8.0f).toInt(),
                    n.b(context, 2.0f).toInt(),
                    n.b(context, 8.0f).toInt(),
                    n.b(context, 2.0f).toInt()
                )
                child.setOnTouchListener { _, _ ->
                    val eventParams = mutableMapOf(
                        "banke_id" to bankeId,
                        "text" to detail.text,
                        "position" to scene,
                    )
                    if (keciId.isNotEmpty()) {
                        eventParams["keci_id"] = keciId
                    }
                    TeaEventSender.sendEvent(
                        "learning_task_label_click",
                        eventParams.toMap()
                    )
                    return@setOnTouchListener false
                }
                // Appending at the end keeps child i matched to task i, which the reuse branch
                // relies on next time.
                unfinishedGroup.addView(child)
            }
        }
    }
}
