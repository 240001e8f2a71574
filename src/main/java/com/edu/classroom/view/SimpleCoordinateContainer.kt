/*
 * Places child views by fractions of the container's own size rather than by fixed pixels. Each
 * child is kept under a string id with a top-left and a bottom-right rate, and relayoutChildren
 * turns those rates into width, height and left/top margins. Callers add a view, then set its
 * rates with updateChildRates, which recomputes from the current size. The rates are applied again
 * after attach and after a switch from portrait to landscape.
 */
package com.edu.classroom.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.edu.classroom.report.ApertureLogger

class SimpleCoordinateContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var lastOrientation: Int = 0
    /**
     * Maps each id to its view and rates, with one view per id; relayout only touches the views
     * held here.
     */
    private val childViews = hashMapOf<String, ViewInfo>()

    fun addChildView(view: View, viewId: String) {
        val oldView = childViews[viewId]
        // Adding the same view again under its id does nothing, while a different view replaces
        // the old one and detaches it.
        if (oldView?.view == view) {
            return
        }
        oldView?.view?.run { removeView(this) }
        childViews[viewId] = ViewInfo(view)
        addView(view)
    }

    fun removeChildView(viewId: String): Boolean {
        val oldView = childViews.remove(viewId)
        return if (oldView != null) {
            val view = oldView.view
            // Reports whether the view was still a child, so false covers both an unknown id and a
            // view that was already detached.
            val contains = indexOfChild(view) != -1
            removeView(view)
            invalidate()
            contains
        } else {
            false
        }
    }

    fun updateChildRates(viewId: String, leftTopRate: PointF, rightBottomRate: PointF): Boolean {
        // An unknown id returns false without touching layout.
        childViews[viewId]?.run {
            this.leftTopRate = leftTopRate
            this.rightBottomRate = rightBottomRate
            relayoutChildren(width, height)
            requestLayout()
        } ?: return false
        return true
    }

    fun getKeyList(): List<String> {
        return childViews.keys.toList()
    }

    fun getChildView(viewId: String): View? {
        return childViews[viewId]?.view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted so that width and height are read after attachment rather than while they may
        // still be zero.
        post {
            relayoutChildren(width, height)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        ApertureLogger.debug("stage out screen onConfigurationChanged newConfig : ${newConfig?.orientation}")
        // On a portrait to landscape switch, relayout the children once the message queue is idle.
        if (lastOrientation == Configuration.ORIENTATION_PORTRAIT && newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Looper.myQueue().addIdleHandler {
                relayoutChildren(width, height)
                requestLayout()
                return@addIdleHandler false
            }
        }
        // A null configuration records 0, so the next switch to landscape will not trigger the
        // idle relayout.
        lastOrientation = newConfig?.orientation ?: 0
    }

    private fun relayoutChildren(width: Int, height: Int) {
        val views = childViews.values
        for (views2 in views) {
            val child =  views2.view
            val layoutParams = child.layoutParams
            // Example: rates (0.25, 0.1) to (0.75, 0.5) in an 800x600 container give a 400x240
            // child with a left margin of 200 and a top margin of 60.
            layoutParams.width = ((views2.rightBottomRate.x - views2.leftTopRate.x) * width).toInt()
            layoutParams.height = ((views2.rightBottomRate.y - views2.leftTopRate.y) * height).toInt()
            if (layoutParams is MarginLayoutParams) {
                layoutParams.leftMargin = (views2.leftTopRate.x * width).toInt()
                layoutParams.topMargin = (views2.leftTopRate.y * height).toInt()
            }
            child.layoutParams = layoutParams
        }
    }

    /**
     * Both corners default to (0, 0), so a child sizes to 0x0 on relayout until its rates are set.
     */
    data class ViewInfo(
            val view: View,
            var leftTopRate: PointF = PointF(0f, 0f),
            var rightBottomRate: PointF = PointF(0f, 0f)
    ) {

    }
}
