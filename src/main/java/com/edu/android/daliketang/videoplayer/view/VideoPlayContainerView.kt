/*
 * A FrameLayout that forces a 16:9 shape from its width and clips its children so only the top
 * corners are rounded.
 */
package com.edu.android.daliketang.videoplayer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.edu.android.utils.ResourceUtils

class VideoPlayContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Converts 8dp to pixels. The result is used as both the x and y radius of each top corner.
     */
    private var cornerRadius = ResourceUtils.dpToPx(8f).toFloat()

    override fun dispatchDraw(canvas: Canvas) {
        // Saving first lets restoreToCount remove the clip after the children draw, so later
        // drawing on this canvas is not clipped.
        val checkPoint = canvas.save()
        val path = Path()
        // round only the top corners
        path.addRoundRect(
            RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
            floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f),
            Path.Direction.CW
        )
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(checkPoint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height follows the width with integer division. A width of 1280 gives 720, and a
        // width of 1000 gives 9000 / 16 = 562. The parent's height spec is ignored because the
        // result is passed as EXACTLY.
        val height = width * 9 / 16
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

}
