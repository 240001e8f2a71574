/*
 * Positions a popup-style panel against an anchor point that is measured in the coordinates of a
 * parent view found by resource id. Callers set the horizontal and vertical anchor flags, then
 * call setAnchor to turn a view's window location into a parent-relative point. The pop gravity is
 * taken from the layout params whenever they are set. In calculateOffset it decides whether a
 * panel of a given size is measured from the anchor or from the parent's far edge. The parent is
 * looked up on attach, so anchor and offset math that reads it should run after that.
 */
package com.edu.classroom.im.ui.half.framework.panel

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi

abstract class AnchorFrameLayout : FrameLayout {
    /**
     * Horizontal AnchorX bits live in the high nibble and vertical AnchorY bits in the low nibble;
     * setXFlag and setYFlag each replace only their own nibble.
     */
    private var anchorFlags: Int = 0
    /**
     * Reference view for coordinates, null until attach unless set directly; while null, setAnchor
     * yields raw window coordinates and calculateOffset treats the parent size as 0.
     */
    var parentView: View? = null
    private var viewCache: HashMap<Int, View?>? = null

    private var anchorPoint = 0 to 0
    val anchor: Pair<Int, Int>
        get() = anchorPoint

    // Pop gravity flags: horizontal in the low nibble (1 = left, 2 = right),
    // vertical in the high nibble (16 = top, 32 = bottom)
    private var popGravity = Gravity.CENTER

    abstract fun getParentResId(): Int

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Pop gravity is derived from each new layout params before they are applied.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        setUpGravityFromLP(params)
        super.setLayoutParams(params)
    }

    /**
     * A side is set only when the params name one; otherwise the earlier value for that axis
     * stays. FrameLayout params check right before left, RelativeLayout params check left before
     * right, and both check top before bottom.
     */
    private fun setUpGravityFromLP(params: ViewGroup.LayoutParams?) {
        if (params is FrameLayout.LayoutParams) {
            if (params.gravity and Gravity.RIGHT == Gravity.RIGHT) {
                setPopGravity(2)
            } else if (params.gravity and Gravity.LEFT == Gravity.LEFT) {
                setPopGravity(1)
            }

            if (params.gravity and Gravity.TOP == Gravity.TOP) {
                setPopGravity(16)
            } else if (params.gravity and Gravity.BOTTOM == Gravity.BOTTOM) {
                setPopGravity(32)
            }
        } else if (params is RelativeLayout.LayoutParams) {
            if (params.rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0) {
                setPopGravity(1)
            } else if (params.rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0) {
                setPopGravity(2)
            }

            if (params.rules[RelativeLayout.ALIGN_PARENT_TOP] != 0) {
                setPopGravity(16)
            } else if (params.rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0) {
                setPopGravity(32)
            }
        }
    }

    /**
     * Clears whichever nibble the new value touches, then ORs it in, so setPopGravity(2) turns a
     * left setting into right while leaving top or bottom as it was.
     */
    fun setPopGravity(gravity: Int) {
        if (matchesGravityMask(gravity, 0xf0)) {
            popGravity = popGravity and 0xf0.inv()
        }
        if (matchesGravityMask(gravity, 0x0f)) {
            popGravity = popGravity and 0x0f.inv()
        }
        popGravity = popGravity or gravity
    }

    fun setXFlag(flag: Int) {
        anchorFlags = anchorFlags and 0xf0.inv()
        anchorFlags = anchorFlags or flag
    }

    fun setYFlag(flag: Int) {
        anchorFlags = anchorFlags and 0x0f.inv()
        anchorFlags = anchorFlags or flag
    }

    fun hasAnchorFlag(flag: Int): Boolean {
        // True only when every bit of flag is set.
        return anchorFlags and flag == flag
    }

    fun setAnchor(resId: Int) {
        val view = rootView.findViewById<View>(resId)
        setAnchor(view)
    }

    /**
     * Example: a view at window x 300 and a parent at x 100 give x 200; with AnchorX.CENTER and
     * width 80 this becomes 240, and with LEFT or no x flag it stays 200. LEFT wins if several
     * flags are set, and the view must already be measured.
     */
    fun setAnchor(view: View) {
        val windowLoc: IntArray = intArrayOf(0, 0)
        val parentLoc: IntArray = intArrayOf(0, 0)
        view.getLocationInWindow(windowLoc)
        parentView?.getLocationInWindow(parentLoc)
        var x: Int = windowLoc[0] - parentLoc[0]
        var y: Int = windowLoc[1] - parentLoc[1]

        if (!hasAnchorFlag(AnchorX.LEFT)) {
            if (hasAnchorFlag(AnchorX.CENTER)) {
                x += view.measuredWidth / 2
            } else if (hasAnchorFlag(AnchorX.RIGHT)) {
                x += view.measuredWidth
            }
        }

        if (!hasAnchorFlag(AnchorY.TOP)) {
            if (hasAnchorFlag(AnchorY.CENTER)) {
                y += view.measuredHeight / 2
            } else if (hasAnchorFlag(AnchorY.BOTTOM)) {
                y += view.measuredHeight
            }
        }

        setAnchorXY(x, y)
    }

    fun setAnchor(pair: Pair<Int, Int>) {
        setAnchorXY(pair.first, pair.second)
    }

    fun setAnchorXY(x: Int, y: Int) {
        anchorPoint = x to y
    }

    // direct == 0x0f measures horizontally, anything else vertically
    fun calculateOffset(size: Int, direct: Int): Int {
        // With right pop gravity, the result is the space between the anchor plus size and the
        // parent's right edge. For example, width 1000, anchor x 240 and size 300 give 460.
        // Otherwise it is anchor x minus size, here -60, which is negative when the panel doesn't
        // fit.
        return when (direct) {
            0x0f -> {
                return if (popGravity and 2 == 2) {
                    (parentView?.measuredWidth ?: 0) - (anchor.first + size)
                } else {
                    anchor.first - size
                }
            }
            else -> {
                // Same rule vertically with bottom gravity: parent height 800, anchor y 300 and
                // size 200 give 300, and otherwise give 100.
                return if (popGravity and 0x20 == 0x20) {
                    (parentView?.measuredHeight ?: 0) - (anchor.second + size)
                } else {
                    anchor.second - size
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Searched from the root so the parent can sit anywhere in the hierarchy; this is null if
        // the id isn't found there.
        parentView = rootView.findViewById(getParentResId())
    }

    /**
     * Both known masks match on any overlapping bit; any other mask never matches.
     */
    private fun matchesGravityMask(gravity: Int, mask: Int): Boolean {
        return when (mask) {
            0x0f -> gravity and mask != 0
            0xf0 -> gravity and mask != 0
            else -> false
        }
    }

    open fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result is stored but treated as a miss, so a view that isn't found is searched
        // for again on each call.
        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    companion object {
        class AnchorX {
            companion object {
                const val LEFT = 0x10
                const val CENTER = 0x20
                const val RIGHT = 0x40
            }
        }
        class AnchorY {
            companion object {
                const val TOP = 0x01
                const val CENTER = 0x02
                const val BOTTOM = 0x04
            }
        }
    }
}
