/*
 * Base DialogFragment that records where a popup should sit relative to an anchor point in screen
 * pixels. Callers set X and Y anchor flags and a gravity, then set the anchor from a view id in
 * targetRootView, a view, a pair or raw coordinates; all forms end in setAnchor(x, y). Flags are
 * read when anchoring to a view, and gravity only in calculateMargin, which turns the anchor and a
 * margin into a distance from the chosen screen edge. Most methods first defer to the patch
 * redirect.
 */
package edu.jalbelia.classroom.im.ui.half.framework.panel

import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class AnchorDialog : DialogFragment() {
    companion object {
        /**
         * X choices live in bits 4 to 6 and Y choices in bits 0 to 2 of anchorFlag, so one int
         * holds a choice per axis; each mask clears one axis and keeps the other.
         */
        const val X_LEFT = 0x00000010        // bit 4
        const val X_MID = 0x00000020         // bit 5
        const val X_RIGHT = 0x00000040       // bit 6
        const val Y_TOP = 0x00000001         // bit 0
        const val Y_MID = 0x00000002         // bit 1
        const val Y_END = 0x00000004         // bit 2
        const val X_MASK = 0xFFFFFF0F.toInt()  // !(bit 4, 5, 6, 7)
        const val Y_MASK = 0xFFFFFFF0.toInt()  // !(bit 0, 1, 2, 3)

        /**
         * Popup gravity uses its own encoding, distinct from android.view.Gravity: vertical in
         * bits 4 to 7, horizontal in bits 0 to 3.
         */
        const val GRAVITY_VERTICAL_MASK = 0xF0   // bit 4, 5, 6, 7
        const val GRAVITY_HORIZONTAL_MASK = 0x0F    // bit 0, 1, 2, 3
        const val GRAVITY_TOP = 0x10    // bit 4
        const val GRAVITY_BOTTOM = 0x20 // bit 5
        const val GRAVITY_LEFT = 0x1    // bit 0
        const val GRAVITY_RIGHT = 0x2   // bit 1

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var anchorFlag: Int = 0
    private var popGravity: Int = Gravity.CENTER

    /**
     * Screen position last set by setAnchor; starts at (0, 0).
     */
    private var _anchor: Pair<Int, Int> = Pair(0, 0)
    val anchor: Pair<Int, Int> get() = _anchor

    /**
     * Root searched by setAnchor(viewId); while it is null, that call does nothing.
     */
    var targetRootView: View? = null


    /**
     * Translates android.view.Gravity bits into popGravity one axis at a time; a later check on
     * the same axis wins, and an axis with no matching bit keeps its old value. Gravity.BOTTOM or
     * Gravity.END sets GRAVITY_RIGHT, then GRAVITY_BOTTOM, leaving horizontal bits 0x2 and
     * vertical bits 0x20.
     */
    fun setGravity(gravity: Int) {
        if (changeQuickRedirect != null) {
            val args = arrayOfNulls<Any>(1)
            args[0] = gravity
            if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 25690).isSupported) {
                return
            }
        }
        if (gravity and Gravity.START == Gravity.START || gravity and Gravity.LEFT == Gravity.LEFT) {
            setPopGravity(GRAVITY_LEFT)
        }
        if (gravity and Gravity.END == Gravity.END || gravity and Gravity.RIGHT == Gravity.RIGHT) {
            setPopGravity(
                GRAVITY_RIGHT
            )
        }
        if (gravity and Gravity.TOP == Gravity.TOP) {
            setPopGravity(
                GRAVITY_TOP
            )
        }
        if (gravity and Gravity.BOTTOM == Gravity.BOTTOM) {
            setPopGravity(
                GRAVITY_BOTTOM
            )
        }
    }

    /**
     * Clears only the axis the flag touches before ORing it in, so the other axis is untouched:
     * 0x12 with GRAVITY_BOTTOM clears to 0x02, then becomes 0x22.
     */
    private fun setPopGravity(flag: Int) {
        if (changeQuickRedirect != null) {
            val args = arrayOfNulls<Any>(1)
            args[0] = flag
            if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 25691).isSupported) {
                return
            }
        }
        popGravity = if (hasOrientation(flag, GRAVITY_VERTICAL_MASK)) {
            popGravity and GRAVITY_VERTICAL_MASK.inv()
        } else {
            popGravity
        }
        popGravity = if (hasOrientation(flag, GRAVITY_HORIZONTAL_MASK)) {
            popGravity and GRAVITY_HORIZONTAL_MASK.inv()
        } else {
            popGravity
        }
        popGravity = popGravity or flag
    }

    /**
     * Replaces the X choice and keeps Y: 0x14 (X_LEFT, Y_END) with X_MID becomes 0x04, then 0x24.
     */
    fun setXFlag(flag: Int) {
        anchorFlag = anchorFlag and X_MASK
        anchorFlag = anchorFlag or flag
    }

    fun setYFlag(flag: Int) {
        anchorFlag = anchorFlag and Y_MASK
        anchorFlag = anchorFlag or flag
    }

    /**
     * True when every bit of flag is set, so a zero flag always matches.
     */
    fun hasFlag(flag: Int): Boolean {
        return anchorFlag and flag == flag
    }

    fun setAnchor(viewId: Int) {
        if (changeQuickRedirect != null) {
            val args = arrayOfNulls<Any>(1)
            args[0] = viewId
            if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 25692).isSupported) {
                return
            }
        }
        // If targetRootView is null or has no view with that id, the anchor stays as it was.
        targetRootView?.findViewById<View>(viewId)?.apply {
            setAnchor(this)
        }
    }

    /**
     * Starts from the view's top-left on screen. On each axis a LEFT or TOP flag, or no flag,
     * keeps the edge; MID adds half the measured size; RIGHT or END adds the full size. Left at
     * 100 and width 300 with X_MID gives x 250. An unmeasured view has size 0, so every choice
     * gives the edge.
     */
    fun setAnchor(view: View) {
        if (changeQuickRedirect != null) {
            val args = arrayOfNulls<Any>(1)
            args[0] = view
            if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 25693).isSupported) {
                return
            }
        }
        val viewLocation = IntArray(2)
        // stays zero, so the anchor is in screen coordinates
        val anchorLocation = IntArray(2)
        view.getLocationOnScreen(viewLocation)

        var x = viewLocation[0] - anchorLocation[0];
        var y = viewLocation[1] - anchorLocation[1];
        if (!hasFlag(X_LEFT)) {
            if (hasFlag(
                    X_MID
                )
            ) x += view.measuredWidth / 2 else if (hasFlag(
                    X_RIGHT
                )
            ) x += view.measuredWidth
        }
        if (!hasFlag(
                Y_TOP
            )
        ) {
            if (hasFlag(
                    Y_MID
                )
            ) y += view.measuredHeight / 2 else if (hasFlag(
                    Y_END
                )
            ) y += view.measuredHeight
        }
        setAnchor(x, y)
    }

    fun setAnchor(pair: Pair<Int, Int>) {
        if (changeQuickRedirect != null) {
            val args = arrayOfNulls<Any>(1)
            args[0] = pair
            if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 25694).isSupported) {
                return
            }
        }
        setAnchor(pair.first, pair.second)
    }

    fun setAnchor(x: Int, y: Int) {
        if (changeQuickRedirect != null) {
            val args = arrayOfNulls<Any>(2)
            args[0] = x
            args[1] = y
            if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 25695).isSupported) {
                return
            }
        }
        _anchor = Pair(x, y)
    }

    /**
     * With GRAVITY_RIGHT, returns screen width minus (anchor x + margin), else anchor x minus
     * margin; any mask other than the horizontal one uses the same rule with height, y and
     * GRAVITY_BOTTOM. Width 1080, anchor x 700 and margin 20 give 360 with GRAVITY_RIGHT and 680
     * without.
     */
    fun calculateMargin(margin: Int, mask: Int): Int {
        if (changeQuickRedirect != null) {
            val args = arrayOfNulls<Any>(2)
            args[0] = margin
            args[1] = mask
            val proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 25696)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // If the dialog or its window is null, dm keeps zero sizes, so the right and bottom cases
        // return 0 minus (anchor + margin).
        val dm = DisplayMetrics()
        // On API 28 and later the window is kept out of the display cutout before the metrics are
        // read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog?.window?.attributes?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        }
        // Real metrics cover the whole display, system bars included.
        dialog?.window?.windowManager?.defaultDisplay?.getRealMetrics(dm)
        return if (mask == GRAVITY_HORIZONTAL_MASK) {
            if (popGravity and GRAVITY_RIGHT == GRAVITY_RIGHT) dm.widthPixels - (anchor.first + margin) else anchor.first - margin
        } else {
            if (popGravity and GRAVITY_BOTTOM == GRAVITY_BOTTOM) dm.heightPixels - (anchor.second + margin) else anchor.second - margin
        }
    }


    /**
     * Any mask other than the two gravity masks gives false.
     */
    private fun hasOrientation(g: Int, mask: Int): Boolean {
        return if (mask == GRAVITY_HORIZONTAL_MASK) {
            g and mask != 0
        } else if (mask == GRAVITY_VERTICAL_MASK) {
            g and mask != 0
        } else {
            false
        }
    }

    override fun onDestroyView() {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 25699).isSupported) {
                return
            }
        }
        super.onDestroyView()
    }
}
