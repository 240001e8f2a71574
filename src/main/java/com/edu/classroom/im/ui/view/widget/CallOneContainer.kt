/*
 * Vertical LinearLayout base class that animates its AnimatedWidget children each time one is
 * added. addView gives each widget this container through attachContainer. It then posts
 * updateChildDirections, which animates the new child in and its neighbours out, with directions
 * chosen from the stored gravity and the orientation. Subclasses set callLimit and gravity and
 * decide when views are added.
 */
package com.edu.classroom.im.ui.view.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.core.view.children

abstract class CallOneContainer<D : RankedData<*>, V : AnimatedWidget<D>> : LinearLayout {

    /**
     * Copy of the value passed to setGravity, read by updateChildDirections. While it is zero, no
     * neighbour animates out, but the new child still animates in.
     */
    private var gravity = 0

    private var callOneEnabled = false

    /**
     * Child cap read by subclasses. The default means no cap, and TriCallOneContainer sets it to
     * 3.
     */
    var callLimit = Int.MAX_VALUE

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        orientation = VERTICAL
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        (child as? AnimatedWidget<D>)?.attachContainer(this)
        // A negative index means append, and the appended child then sits at the old childCount,
        // so that position is the one used.
        val insertIndex = if (index < 0) {
            childCount
        } else {
            index
        }
        super.addView(child, index, params)
        // Posted so it runs after this add has been handled, when children already includes the
        // new view.
        child?.post {
            updateChildDirections(insertIndex)
        }
    }

    /**
     * Children before index animate out, the child at index animates in, and later children
     * animate out. Example: gravity BOTTOM|RIGHT, vertical, index 2 of 3 gives children 0 and 1
     * leaving From.BOTTOM and child 2 entering From.RIGHT.
     */
    private fun updateChildDirections(index: Int) {
        children.map { it as V }.withIndex().forEach { (childIndex, child) ->
            if (childIndex < index) {
                if (gravity and Gravity.BOTTOM == Gravity.BOTTOM && orientation == VERTICAL) {
                    child.animateOut(From.BOTTOM)
                } else if (gravity and Gravity.RIGHT == Gravity.RIGHT && orientation == HORIZONTAL) {
                    child.animateOut(From.RIGHT)
                }
            } else if (childIndex == index) {
                when (orientation) {
                    HORIZONTAL -> {
                        if (gravity and Gravity.TOP == Gravity.TOP) {
                            child.animateIn(From.BOTTOM)
                        } else {
                            child.animateIn(From.TOP)
                        }
                    }
                    VERTICAL -> {
                        child.animateIn(From.RIGHT)
                    }
                }
            } else {
                if (gravity and Gravity.TOP == Gravity.TOP && orientation == VERTICAL) {
                    child.animateOut(From.TOP)
                } else if (gravity and Gravity.LEFT == Gravity.LEFT && orientation == HORIZONTAL) {
                    child.animateOut(From.LEFT)
                }
            }
        }
    }

    override fun setGravity(gravity: Int) {
        this.gravity = gravity
        super.setGravity(gravity)
    }

    fun setCallOneEnable(enable: Boolean) {
        callOneEnabled = enable
    }
}
