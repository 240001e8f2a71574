/*
 * A ConstraintLayout that inflates a preview-item layout into itself and fills it through two
 * setters. The init step hides the divider, the detail container and both line views, so a new
 * view shows no lines until setItemStyle turns them on. setItemStyle sets the status icon, line
 * visibility and colour, and the content background. setTaskInfo sets the task icon, the two texts
 * and the arrow, adjusting the detail padding to match. Each method first goes through
 * PatchProxy.proxy and returns early when the proxy handles the call.
 */
package com.edu.android.daliketang.mycourse.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.mycourse.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.jetbrains.anko.g

/**
 * JvmOverloads generates the one-, two- and three-argument constructors used when the view is
 * built in code or inflated from XML.
 */
class PreviewItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet ?= null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val TAG = PreviewItemView::class.java.simpleName
    }

    init {
        // Inflating with this as root attaches the children to this view, which the findViewById
        // calls below rely on, so hideDefaultViews must run after it.
        LayoutInflater.from(context).inflate(R.layout.layout_preview_item , this)
        hideDefaultViews()
    }

    private fun hideDefaultViews() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect,
                false, 13204).isSupported) {
            return
        }
        // INVISIBLE keeps the divider's space in the layout, while GONE removes the other views
        // from it.
        findViewById<View>(R.id.oriDividerLine).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.taskDetailView).visibility = View.GONE
        findViewById<View>(R.id.topLineView).visibility = View.GONE
        findViewById<View>(R.id.bottomLineView).visibility = View.GONE
    }

    fun setItemStyle(iconRes: Int,
                     showTopLine : Boolean,
                     topLineColor : Int,
                     showBottomLine : Boolean,
                     bottomLineColor : Int,
                     backgroundRes : Int ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(iconRes, (if (showTopLine) 1 else 0).toByte(), topLineColor,
                    (if (showBottomLine) 1 else 0).toByte(), bottomLineColor, backgroundRes),
                this, changeQuickRedirect, false, 13205
            ).isSupported
        ) {
            return
        }

        // An iconRes of 0 keeps the layout's current icon. The same test decides whether the
        // background is replaced, so backgroundRes has no effect when iconRes is 0.
        if(iconRes != 0) {
            findViewById<ImageView>(R.id.status_icon).setImageResource(iconRes)
        }
        findViewById<View>(R.id.topLineView).visibility = if(showTopLine) View.VISIBLE else View.GONE
        // The colour is set even when the line is hidden, so it is already in place if the line is
        // shown later.
        findViewById<View>(R.id.topLineView).setBackgroundColor(topLineColor)
        findViewById<View>(R.id.bottomLineView).visibility = if(showBottomLine) View.VISIBLE else View.GONE
        findViewById<View>(R.id.bottomLineView).setBackgroundColor(bottomLineColor)
        if(iconRes != 0) {
            findViewById<View>(R.id.contentBg).background = resources.getDrawable(backgroundRes)
        }
    }

    fun setTaskInfo(iconRes: Int,
                    taskName : String,
                    taskDesc : String,
                    showArrow : Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(iconRes, taskName, taskDesc, (if (showArrow) 1 else 0).toByte()),
                this, changeQuickRedirect, false, 13206
            ).isSupported
        ) {
            return
        }

        // 0 keeps whatever task icon the layout already shows.
        if(iconRes != 0) {
            findViewById<ImageView>(R.id.taskIcon).setImageResource(iconRes)
        }
        findViewById<TextView>(R.id.taskTxt).setText(taskName)
        findViewById<TextView>(R.id.taskDetail).setText(taskDesc)
        // leave room for the arrow on the right when it is shown
        if(showArrow) {
            findViewById<ImageView>(R.id.rightArrow).visibility = View.VISIBLE
            // g.a receives 26 when the arrow is visible and 16 when it is hidden.
            findViewById<TextView>(R.id.taskDetail).setPadding(0,0,g.a(context, 26),0)
        } else {
            findViewById<ImageView>(R.id.rightArrow).visibility = View.GONE
            findViewById<TextView>(R.id.taskDetail).setPadding(0,0,g.a(context, 16),0)
        }
    }
}
