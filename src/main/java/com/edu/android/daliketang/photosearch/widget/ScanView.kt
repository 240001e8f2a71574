/*
 * Draws a scan-light bitmap scaled to the view's width and slides it down the view in an endlessly
 * repeating animation. onSizeChanged computes the scale and the light's scaled height; before the
 * first layout there is no bitmap, the scale is 1 and the distance is 0. Each animation frame and
 * the reset rebuild the shared matrix as a translate followed by a pre-scale, and onDraw only
 * renders the bitmap through that matrix. Detaching from the window stops the animation and parks
 * the light just above the top edge.
 */
package com.edu.android.daliketang.photosearch.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.edu.android.daliketang.photosearch.R

class ScanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private lateinit var paint: Paint

    private var lightDrawable: Drawable? = null

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private var bitmap: Bitmap? = null
    private var scanDistance: Float = 0f
    private var matrix: Matrix = Matrix()
    private var scale: Float = 1f
    private var animator: ValueAnimator? = null
    /**
     * Read only when startScan builds the animator, so changing it affects later starts only; the
     * default is 2000 ms.
     */
    private var animDuration: Long = 2000

    init {
        initResources()
    }

    fun setAnimDuration(time: Long) {
        this.animDuration = time
    }

    private fun initResources() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        // Decoded once at construction; updateScale later reads the bitmap back from this
        // drawable.
        lightDrawable = BitmapDrawable(
            resources, BitmapFactory.decodeResource(resources, R.drawable.scan_light)
        )
    }

    private fun updateScale() {
        val lightDrawable = lightDrawable ?: return
        bitmap = (lightDrawable as BitmapDrawable).bitmap
        bitmap?.let {
            val width = it.width
            val height = it.height
            // Fits the bitmap's width to the view's width. For example, a 540px-wide, 100px-tall
            // image in a 1080px view gives scale 2 and scanDistance 200, so the light starts at y
            // = -200, fully above the view.
            scale = viewWidth * 1f / width
            scanDistance = height * scale
            // Calling setTranslate and then preScale scales the bitmap first and then moves it, so
            // the translation is in view pixels.
            matrix.setTranslate(0f, -scanDistance)
            matrix.preScale(scale, scale)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let {
            canvas.drawBitmap(it, matrix, paint)
        }
    }


    /**
     * 开始扫描
     */
    fun startScan() {
        // A running animation is cancelled first so that only one animator drives the matrix.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        // Runs from fully above the top edge to the bottom edge, so the light enters, crosses and
        // leaves the view on each cycle; with the example numbers above, from -200 to the view
        // height.
        animator = ValueAnimator.ofFloat(-scanDistance, viewHeight.toFloat())
        animator?.apply {
            duration = animDuration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                // The animated value is untyped, so it is cast safely; the matrix is rebuilt from
                // scratch on each frame.
                val translate = it.getAnimatedValue() as? Float
                translate?.let {
                    matrix.setTranslate(0f, it)
                    matrix.preScale(scale, scale)
                    invalidate()
                }
            }

            start()
        }
    }

    /**
     * 停止扫描
     */
    fun stopScan() {
        // resetMatrix runs whether or not an animation was running.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        resetMatrix()
    }

    /**
     * 恢复初始状态
     */
    private fun resetMatrix() {
        matrix.reset()
        // Moves the light back to its starting position just above the view, where it stays hidden
        // until the next start.
        matrix.setTranslate(0f, -scanDistance)
        matrix.preScale(scale, scale)
        invalidate()
    }

    /**
     * Recomputes the scale and distance, but a running animation keeps the range it was started
     * with.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        updateScale()
    }

    /**
     * Cancels the infinite animator so it stops invalidating the view after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScan()
    }
}
