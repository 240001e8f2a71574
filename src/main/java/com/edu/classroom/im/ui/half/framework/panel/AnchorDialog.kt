/*
 * Positions a dialog relative to an anchor point in screen pixels and turns that point into window
 * margins. Callers pick a side with setGravity, which fills popGravity. They choose an edge of the
 * anchor view with setXFlag and setYFlag, which fill anchorFlag. setAnchor then resolves a view
 * into a point using those flags. Finally, calculateMargin combines the anchor, popGravity and the
 * real display size into one margin per axis.
 */
package com.edu.classroom.im.ui.half.framework.panel

import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

abstract class AnchorDialog : DialogFragment() {
    var targetRootView: View? = null

    private var anchorFlag = 0
    private var popGravity: Int = Gravity.CENTER
    private var _anchor = 0 to 0

    val anchor: Pair<Int, Int>
        get() = _anchor

    /**
     * Later checks win within an axis: Gravity.FILL_HORIZONTAL matches both LEFT and RIGHT, so
     * popGravity ends as GRAVITY_RIGHT. Gravity.TOP or Gravity.END gives popGravity 0x12.
     */
    fun setGravity(gravity: Int) {
        if ((gravity and Gravity.START) == Gravity.START ||
            (gravity and Gravity.LEFT) == Gravity.LEFT
        ) {
            setPopGravity(GRAVITY_LEFT)
        }
        if ((gravity and Gravity.END) == Gravity.END ||
            (gravity and Gravity.RIGHT) == Gravity.RIGHT
        ) {
            setPopGravity(GRAVITY_RIGHT)
        }
        if ((gravity and Gravity.TOP) == Gravity.TOP) {
            setPopGravity(GRAVITY_TOP)
        }
        if ((gravity and Gravity.BOTTOM) == Gravity.BOTTOM) {
            setPopGravity(GRAVITY_BOTTOM)
        }
    }

    /**
     * Clears only the axis that gravity touches, so horizontal and vertical choices are kept
     * independently.
     */
    private fun setPopGravity(gravity: Int) {
        if (gravity.hasOrientation(GRAVITY_VERTICAL_MASK))
            popGravity = popGravity and GRAVITY_VERTICAL_MASK.inv()

        if (gravity.hasOrientation(GRAVITY_HORIZONTAL_MASK))
            popGravity = popGravity and GRAVITY_HORIZONTAL_MASK.inv()

        popGravity = popGravity or gravity
    }

    fun setXFlag(flag: Int) {
        // X_MASK clears bits 0xf0, so any earlier X flag is replaced while Y flags survive.
        anchorFlag = anchorFlag and X_MASK
        anchorFlag = anchorFlag or flag
    }

    fun setYFlag(flag: Int) {
        anchorFlag = anchorFlag and Y_MASK
        anchorFlag = anchorFlag or flag
    }

    /**
     * True only when every bit of flag is set.
     */
    fun hasFlag(flag: Int): Boolean {
        return (anchorFlag and flag) == flag
    }

    /**
     * Does nothing if targetRootView is null or has no view with that id.
     */
    fun setAnchor(resId: Int) {
        targetRootView?.findViewById<View>(resId)?.also {
            setAnchor(it)
        }
    }

    fun setAnchor(view: View) {
        val out = IntArray(2) { 0 }
        val rootOut = IntArray(2) { 0 }
        view.getLocationOnScreen(out)
        out[0] = out[0] - rootOut[0]
        out[1] = out[1] - rootOut[1]
        // The first matching flag wins, and with no X flag the left edge is used. For a view at
        // x=200 with width 100, X_MID gives 250. The measured size is 0 before the view is
        // measured.
        when {
            hasFlag(X_LEFT) -> {
                // anchor stays at the left edge
            }
            hasFlag(X_MID) -> {
                out[0] = out[0] + view.measuredWidth / 2
            }
            hasFlag(X_RIGHT) -> {
                out[0] = out[0] + view.measuredWidth
            }
        }
        when {
            hasFlag(Y_TOP) -> {
                // anchor stays at the top edge
            }
            hasFlag(Y_MID) -> {
                out[1] = out[1] + view.measuredHeight / 2
            }
            hasFlag(Y_END) -> {
                out[1] = out[1] + view.measuredHeight
            }
        }
        setAnchor(out[0], out[1])
    }

    fun setAnchor(pair: Pair<Int, Int>) {
        setAnchor(pair.first, pair.second)
    }

    fun setAnchor(x: Int, y: Int) {
        _anchor = x to y
    }

    /**
     * @param length 居中方向的window偏移距离
     * @return leftMargin/rightMargin or topMargin/bottomMargin
     */
    fun calculateMargin(length: Int, orientation: Int): Int {
        val displayMetrics = DisplayMetrics()

        // Cutouts are excluded before the real metrics are read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog?.window?.attributes?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        }
        // 获取屏幕宽高
        dialog?.window?.windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)
        return if (orientation == GRAVITY_HORIZONTAL_MASK)
            // For a 1080px width, anchor x 800 and length 100, right gravity gives
            // 1080-(800+100)=180; otherwise it gives 800-100=700. The initial popGravity,
            // Gravity.CENTER (0x11), matches neither GRAVITY_RIGHT nor GRAVITY_BOTTOM.
            if ((popGravity and GRAVITY_RIGHT) == GRAVITY_RIGHT) {
                displayMetrics.widthPixels - (anchor.first + length)
            } else {
                anchor.first - length
            }
        else {
            if ((popGravity and GRAVITY_BOTTOM) == GRAVITY_BOTTOM) {
                displayMetrics.heightPixels - (anchor.second + length)
            } else {
                anchor.second - length
            }
        }
    }

    private fun Int.hasOrientation(orientation: Int): Boolean {
        return when (orientation) {
            GRAVITY_VERTICAL_MASK -> this and orientation != 0
            GRAVITY_HORIZONTAL_MASK -> this and orientation != 0
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * X flags use bits 4 to 6 and Y flags use bits 0 to 2, so both fit in anchorFlag. The
         * GRAVITY values are a separate encoding with horizontal in 0x0f and vertical in 0xf0.
         */
        const val X_LEFT = 1 shl 4
        // 正中
        const val X_MID = 2 shl 4
        const val X_RIGHT = 4 shl 4
        const val X_MASK = 0xf0.inv()

        const val Y_TOP = 1
        const val Y_MID = 2
        const val Y_END = 4
        const val Y_MASK = 0x0f.inv()

        const val GRAVITY_LEFT = 1
        const val GRAVITY_RIGHT = 2
        const val GRAVITY_TOP = 1 shl 4
        const val GRAVITY_BOTTOM = 2 shl 4
        const val GRAVITY_HORIZONTAL_MASK = 0x0f
        const val GRAVITY_VERTICAL_MASK = 0xf0
    }
}
