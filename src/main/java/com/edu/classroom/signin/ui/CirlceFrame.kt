/*
 * Confines a ConstraintLayout's drawing to a circle. Each constructor enables onDraw, and onDraw
 * rebuilds a circular path from the current width and clips the canvas to it before the layout
 * draws.
 */
package com.edu.classroom.signin.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CirlceFrame : ConstraintLayout {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context) {
        // ViewGroups skip onDraw by default; without this call the circular clip would never be
        // applied.
        setWillNotDraw(false)
    }

    constructor (context: Context, attr: AttributeSet?) : super(context, attr) {
        setWillNotDraw(false)
    }

    constructor (context: Context, attr: AttributeSet?, style: Int) : super(context, attr, style) {
        setWillNotDraw(false)
    }

    var mPath = Path()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 39139).isSupported) {
                return
            }
            field = value
        }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 39140).isSupported) {
            return
        }
        // The radius is half the width, so a 100x60 view gets a circle of radius 50 centred at
        // (50,30). That circle reaches past the top and bottom edges and rounds only the left and
        // right sides.
        mPath.reset()
        mPath.addCircle(
            width / 2f,
            height / 2f,
            width / 2f,
            Path.Direction.CCW
        )
        canvas?.clipPath(mPath, Region.Op.INTERSECT)
        super.onDraw(canvas)
    }
}
