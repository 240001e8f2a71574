/*
 * Draws a grey dashed line under each visible RecyclerView item except the last one on screen, and
 * pushes every item after the first down by a fixed gap. getItemOffsets reserves the gap, and
 * onDraw paints the lines through drawDashLines. Sizes are converted from dp to pixels once at
 * construction, and the single Paint is reused for every line.
 */
package com.edu.android.daliketang.course.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.utils.ResourceUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DashLineDecoration(
    private val leftMargin: Int = 0,
    private val rightMargin: Int = 0
) : RecyclerView.ItemDecoration() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    private val dashLength = ResourceUtils.dpToPx(2f)

    private var dashGap = ResourceUtils.dpToPx(3.5f)

    private var strokeWidth = ResourceUtils.dpToPx(0.5f)

    private var topOffset = ResourceUtils.dpToPx(8.5f)

    private var lineColor = Color.parseColor("#C7C7C7")

    private val paint = Paint()

    /**
     * This block runs after the field initializers above it, so the sizes and colour are already
     * set. Moving it above those fields would make it read zero values.
     */
    init {
        paint.isAntiAlias = true
        paint.color = lineColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        // Dashes are 2dp long with 3.5dp gaps and start at phase 0.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), dashGap.toFloat()), 0f)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(
                arrayOf(canvas, parent, state), this, quickRedirect, false, 5469
            ).isSupported
        ) {
            return
        }
        super.onDraw(canvas, parent, state)
        drawDashLines(canvas, parent)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (PatchProxy.proxy(
                arrayOf(outRect, view, parent, state),
                this,
                quickRedirect,
                false,
                5470
            ).isSupported
        ) {
            return
        }
        super.getItemOffsets(outRect, view, parent, state)
        // Adapter position 0 gets no gap. Any other position gets topOffset, including -1 for a
        // view that has no adapter position.
        val index = parent.getChildAdapterPosition(view)
        if (index == 0) {
            return
        }
        outRect.top = topOffset
    }

    private fun drawDashLines(canvas: Canvas, view: RecyclerView) {
        if (PatchProxy.proxy(arrayOf(canvas, view), this, quickRedirect, false, 5471).isSupported) {
            return
        }
        val childCount = view.childCount
        val left = view.paddingLeft + leftMargin
        val right = view.measuredWidth - view.paddingRight - rightMargin

        // The loop stops one short of childCount, so the last attached child gets no line, and
        // zero or one children draw nothing.
        for (i in 0 until childCount - 1) {
            val child = view.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // The line sits at the child's bottom edge plus its bottom margin. It spans from the
            // left padding plus leftMargin to the measured width minus the right padding and
            // rightMargin; for example, width 1080, padding 24 and margins 0 give x from 24 to
            // 1056.
            val top = child.bottom + layoutParams.bottomMargin.toFloat()
            canvas.drawLine(left.toFloat(), top, right.toFloat(), top, paint)
        }
    }
}
