/*
 * Draws a round progress indicator: a full background ring, a colored arc that grows clockwise
 * from the top in proportion to currentProgress over maxProgress, and a white filled disc in the
 * middle. The constructors set default sizes and colors, let XML attributes override them, then
 * build the two paints from the final values. onMeasure forces a square size, onSizeChanged stores
 * that size and refits the disc radius inside the ring, and onDraw reads both. startProgress,
 * stopProgress and reset drive a lazily built animator that steps progress through
 * setCurrentProgress, which redraws. Each method first asks PatchProxy.proxy and returns early
 * when it reports isSupported.
 */
package com.edu.android.daliketang.photosearch.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.edu.android.daliketang.photosearch.R
import com.meituan.robust.ChangeQuickRedirect
import org.jetbrains.anko.g
import kotlin.math.max
import kotlin.math.min

class CircleProgressButton : View {

    /**
     * Holds the changeQuickRedirect value passed to every PatchProxy.proxy call below; it starts
     * as null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * The one- and two-argument constructors chain down to the three-argument one, so all setup
     * runs in a single place.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        radius = g.a(context, 20).toFloat()
        bgColor = Color.parseColor("#616161")
        arcColor = Color.parseColor("#10A4FF")
        arcWidth = g.a(context, 3).toFloat()
        maxProgress = 100
        // Defaults are assigned before this call so any XML attribute overrides them, and the
        // paints are built afterwards so the stroke width uses the final arcWidth.
        loadAttributes(context, attrs)
        initPaints()
    }

    /**
     * 方框宽高
     */
    private var width = 0
    /**
     * Both width and height stay 0 until onSizeChanged runs, so a draw before layout uses an empty
     * rectangle.
     */
    private var height = 0

    /**
     * 内圆半径
     */
    private var radius = 0f

    /**
     * 弧背景颜色
     */
    private var bgColor = 0

    /**
     * 弧颜色
     */
    private var arcColor = 0

    /**
     * 弧宽度
     */
    private var arcWidth = 0f

    /**
     * 最大进度
     */
    private var maxProgress = 0

    /**
     * 当前进度
     */
    private var currentProgress = 0

    /**
     * White fill used only for the center disc.
     */
    private lateinit var circlePaint: Paint

    /**
     * Shared stroke paint with round caps; onDraw switches its color between the background ring
     * and the progress arc.
     */
    private lateinit var paint: Paint

    /**
     * Reused on every draw and recomputed from the current size each time.
     */
    private val arcRect = RectF()

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        // When the proxy reports isSupported the body is skipped, and the same check opens every
        // method that follows.
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf(context, attrs),
                this,
                com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
                false,
                14850
            ).isSupported
        ) {
            return
        }
        // With no attribute set, the defaults from the constructor stay in place.
        if (attrs != null) {
            val ta =
                context.obtainStyledAttributes(attrs, R.styleable.CircleProgressButton)
            bgColor = ta.getColor(R.styleable.CircleProgressButton_arc_bg_color, bgColor)
            arcColor = ta.getColor(R.styleable.CircleProgressButton_arc_color, arcColor)
            arcWidth = ta.getDimension(R.styleable.CircleProgressButton_arc_width, arcWidth)
            maxProgress = ta.getInt(R.styleable.CircleProgressButton_max_progress, maxProgress)
            currentProgress =
                ta.getInt(R.styleable.CircleProgressButton_current_progress, currentProgress)
            // The typed array is recycled once all five values have been read.
            ta.recycle()
        }
    }

    private fun initPaints() {
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
                false,
                14851
            ).isSupported
        ) {
            return
        }
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = arcWidth
        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.style = Paint.Style.FILL
        circlePaint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any>(canvas),
                this,
                com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
                false,
                14852
            ).isSupported
        ) {
            return
        }
        super.onDraw(canvas)
        paint.color = bgColor
        arcRect.apply {
            // Insetting by half the stroke width keeps the whole stroke inside the view, since a
            // stroke is centered on the rectangle's edge.
            left = arcWidth / 2
            right = width - arcWidth / 2
            top = arcWidth / 2
            bottom = height - arcWidth / 2


        }
        // Full 360 degree ring in bgColor forms the track beneath the progress arc.
        canvas.drawArc(arcRect, 0f, 360f, false, paint)
        paint.color = arcColor
        val sweepAngle =
            1.0f * currentProgress / maxProgress * 360
        // Starting at -90 puts the arc's origin at the top, and it sweeps clockwise from there.
        canvas.drawArc(arcRect, -90f, sweepAngle, false, paint)
        // The disc radius comes from onSizeChanged, so it fills the space inside the ring.
        canvas.drawCircle(width / 2.0f, height / 2.0f, radius, circlePaint)
    }

    private val progressAnimator: ObjectAnimator by lazy {
        // ObjectAnimator drives the "currentProgress" property through setCurrentProgress, so each
        // frame updates the value and posts a redraw; the range is fixed at 0 to 100 over 4000 ms.
        val animator = ObjectAnimator.ofInt(this, "currentProgress", 0, 100)
        animator.duration = 4000L
        return@lazy animator
    }

    /**
     * 播放进度动画，线绕圈旋转播放
     */
    fun startProgress() {
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
                false,
                14853
            ).isSupported
        ) {
            return
        }
        // The first call here builds the animator, and each start plays from 0.
        progressAnimator.start()
    }

    /**
     * 停止绕圈动画播放
     */
    fun stopProgress() {
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
                false,
                14854
            ).isSupported
        ) {
            return
        }
        // Cancel leaves progress wherever the animation stopped.
        progressAnimator.cancel()
    }

    fun reset() {
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
                false,
                14855
            ).isSupported
        ) {
            return
        }
        // Cancelling first stops a running animation from overwriting the zero set next.
        progressAnimator.cancel()
        setCurrentProgress(0)
    }


    /**
     * 设置进度显示
     */
    fun setCurrentProgress(progress: Int) {
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any>(progress),
                this,
                com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
                false,
                14856
            ).isSupported
        ) {
            return
        }
        currentProgress = progress
        // postInvalidate is used so the redraw request works even off the UI thread.
        postInvalidate()
    }

    /**
     * 设置最大进度
     */
    fun setMaxProgress(maxProgress: Int) {
        // No redraw is requested, so the new maximum shows on the next draw.
        this.maxProgress = maxProgress
    }

    fun getMaxProgress(): Int {
        return maxProgress
    }

    fun getCurrentProgress(): Int {
        return currentProgress
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any>(widthMeasureSpec, heightMeasureSpec),
                this,
                com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
                false,
                14857
            ).isSupported
        ) {
            return
        }
        // The default is the ring's outer diameter; with radius 60 and arcWidth 9 it is 138.
        val defaultSize = ((radius + arcWidth) * 2).toInt()
        val width = measureSize(widthMeasureSpec, defaultSize)
        val height = measureSize(heightMeasureSpec, defaultSize)
        // Taking the smaller side keeps the view square, so the arcs stay circular.
        val result = min(width, height)
        setMeasuredDimension(result, result)

    }

    private fun measureSize(measureSpec: Int, defaultSize: Int): Int {
        val proxyResult = com.meituan.robust.PatchProxy.proxy(
            arrayOf<Any>(measureSpec, defaultSize),
            this,
            com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
            false,
            14858
        )
        if (proxyResult.isSupported) {
            // The proxy's result replaces the computed size when it reports isSupported.
            return proxyResult.result as Int
        }
        var result = defaultSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            // An exact size smaller than the default is ignored: with a default of 138, EXACTLY
            // 200 gives 200 while EXACTLY 100 gives 138.
            MeasureSpec.EXACTLY -> if (specSize >= defaultSize) {
                result = specSize
            }
            // Here the larger value wins, so AT_MOST 100 with a default of 138 also gives 138.
            MeasureSpec.AT_MOST -> result = max(defaultSize, specSize)
            MeasureSpec.UNSPECIFIED -> {
            }
        }
        return result
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any>(w, h, oldw, oldh),
                this,
                com.edu.android.daliketang.photosearch.widget.CircleProgressButton.changeQuickRedirect,
                false,
                14859
            ).isSupported
        ) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        // The disc radius is half the width minus one full stroke width, so it meets the ring's
        // inner edge; a width of 200 with arcWidth 9 gives 91.
        radius = (width.toFloat() - arcWidth * 2) / 2
    }

}
