/*
 * Shows one bitmap, first scaled so it covers the whole view and centered. Pinch gestures change
 * the scale and drag gestures shift the draw offset. Two nested listeners write the view's private
 * scale and offset fields directly, then invalidate. Each onDraw clamps the offsets against a
 * centered 4:3 area before drawing with a canvas scale pivoted on the bitmap's centre. cropBitmap
 * reverses that transform to turn a region of the view into bitmap pixels. Scale setup needs a
 * laid-out size, so if setBitmap runs before layout it is deferred to the first onDraw.
 */
package com.edu.classroom.wall.ui.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * 带缩放的view
 */
class PhotoView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var scaleDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetector? = null

    private var bitmap: Bitmap? = null

    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0

    /**
     * 图片绘制偏移量
     **/
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * 图片尺寸数据是否有效
     */
    private var boundsReady = false
    /**
     * 宽贴满的缩放比例
     */
    private var widthFitScale = 0f
    /**
     * 高贴满的缩放比例
     */
    private var heightFitScale = 0f

    /**
     * Holds 2 until initBitmapScale sets it to initScale times maxScaleRatio.
     */
    private var maxScale: Float = MAX_SCALE_RATIO
    /**
     * maxScale默认是初始缩放的多少倍
     */
    var maxScaleRatio: Float = MAX_SCALE_RATIO
        set(value) {
            // Only the upper bound moves here; the current scale is left as it is until the next
            // pinch applies coerceIn with the new bound.
            field = value
            maxScale = initScale * value
        }

    /**
     * Stays 1 until initBitmapScale sets the cover scale, which also becomes initScale, the lowest
     * scale a pinch can reach.
     */
    private var scale: Float = 1.0f

    private var initScale = scale

    private val paint = Paint()

    init {
        initDetectors(context)
    }

    private fun initDetectors(context: Context?) {
        scaleDetector = ScaleGestureDetector(context, ScaleListener(this))
        gestureDetector = GestureDetector(context, GestureListener(this))
    }

    /**
     * 设置要绘制的bitmap
     */
    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        initBitmapScale()
        invalidate()
    }

    /**
     * 当前的缩放倍数、绘制偏移和裁剪区域有以下关系
     * 1、换算到以初始绘制位置为基准、未缩放的坐标系
     *      left' = (leftMargin - (1 - scale) * width / 2) / scale - (offsetX - baseOffsetX) * (1 - scale) / scale
     *      right' = left' + cropWidth / scale
     *      top' = (topMargin - (1 - scale) * height / 2) / scale - (offsetY - baseOffsetY) * (1 - scale) / scale
     *      bottom' = top' + cropHeight / scale
     * 2、减去绘制偏移得到bitmap内的坐标，并限制在bitmap范围内
     *      left = left' - offsetX
     *      top = top' - offsetY
     *      right = right' - offsetX
     *      bottom = bottom' - offsetY
     * rect为空时裁剪整个控件区域
     */
    fun cropBitmap(rect: Rect?): Bitmap? {
        // A null rect falls back to 0,0 and this view's width and height.
        return cropBitmap(rect?.left ?: 0, rect?.top ?: 0, rect?.right ?: width, rect?.bottom ?: height)
    }

    /**
     * 计算过程参照上面的注释
     * 按当前的缩放和偏移，从bitmap中裁剪出给定区域对应的部分
     * @param perInnerLeft 此时的左裁剪位置 单位相对于当前控件的左边距的像素点
     * @param perInnerTop 此时的上裁剪位置 单位相对于当前控件的上边距的像素点
     * @param perInnerRight 此时的右裁剪位置 单位相对于当前控件的左边距的像素点
     * @param perInnerBottom 此时的下裁剪位置 单位相对于当前控件的上边距的像素点
     */
    fun cropBitmap(perInnerLeft: Int, perInnerTop: Int, perInnerRight: Int, perInnerBottom: Int): Bitmap? {
        val resultWidth = perInnerRight - perInnerLeft
        val resultHeight = perInnerBottom - perInnerTop

        // Centres the crop region in the view, e.g. view width 1000 and crop width 800 give
        // leftMargin 100; a crop wider than the view gives 0.
        val leftMargin = ((width - resultWidth) / 2).coerceIn(0, Int.MAX_VALUE)
        val topMargin = ((height - resultHeight) / 2).coerceIn(0, Int.MAX_VALUE)

        // 得到当初开始首次缩放后的x，y像素点offset
        val baseOffsetX = (width / 2 - bitmapWidth / 2).toFloat()
        val baseOffsetY = (height / 2 - bitmapHeight / 2).toFloat()

        // Example with view width 1000, bitmap width 2000, scale 0.5, offsetX equal to baseOffsetX
        // (-500) and the full view as the crop: innerLeft = (0 - 0.5*500)/0.5 - 0 = -500 and
        // innerRight = 1000/0.5 - 500 = 1500.
        val innerLeft = (leftMargin - (1f - scale) * width / 2) / scale - (offsetX - baseOffsetX) * (1 - scale) / scale
        val innerTop = (topMargin - (1f - scale) * height / 2) / scale - (offsetY - baseOffsetY) * (1 - scale) / scale
        val innerRight = resultWidth / scale + innerLeft
        val innerBottom = resultHeight / scale + innerTop

        var bitmap: Bitmap? = null
        this.bitmap?.let { source ->
            source.run {
                // Inside source.run, width and height refer to the bitmap, so every edge is
                // clamped to the bitmap's pixel range; continuing the example, left = -500 + 500 =
                // 0 and right = 1500 + 500 = 2000, the full bitmap width.
                val left = ((innerLeft - offsetX).toInt()).coerceIn(0, width)
                val top = ((innerTop - offsetY).toInt()).coerceIn(0, height)
                val right = ((innerRight - offsetX).toInt()).coerceIn(0, width)
                val bottom = ((innerBottom - offsetY).toInt()).coerceIn(0, height)
                // createBitmap needs a region at least one pixel wide and high after clamping.
                bitmap = Bitmap.createBitmap(source, left, top, right - left, bottom - top)
            }
        }
        // Stays null when no bitmap has been set.
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        this.bitmap?.let { bitmap ->
            if (!boundsReady) {
                // Handles a bitmap set before layout, when initBitmapScale returned early because
                // the size was still zero.
                initBitmapScale()
            }
            canvas.save()
            // Drags only change offsets freely, so the limits are applied here on every frame and
            // the clamped values are stored back into the fields.
            clampOffsets()
            // The pivot is the centre of the unscaled bitmap at its draw position, so scaling
            // grows the image evenly around that point rather than from its top-left corner.
            canvas.scale(scale, scale, offsetX + bitmapWidth / 2, offsetY + bitmapHeight / 2)
            canvas.drawBitmap(bitmap, offsetX, offsetY, paint)
            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector?.onTouchEvent(event)
        gestureDetector?.onTouchEvent(event)
        // Returning true keeps the whole gesture stream coming, so both detectors see every event
        // of a pinch or drag.
        return true
    }

    /**
     * 根据当前缩放比例，把绘制偏移 offsetX、offsetY 限制在边界区域内
     */
    private fun clampOffsets() {
        val outWidthRect = getBoundsRect()
        // When the scaled width is larger than the view, the scaled left edge (offsetX -
        // (scale-1)*bitmapWidth/2) must stay at or left of the 4:3 area's left and the right edge
        // at or past its mirror, so the image always covers that area.
        if (scale > widthFitScale) {
            offsetX = min(offsetX, outWidthRect.left + (scale - 1) * (bitmapWidth / 2))
            offsetX = max(offsetX, width - bitmapWidth - (scale - 1) * (bitmapWidth / 2) - outWidthRect.left)
        } else {
            // Otherwise the scaled image must stay inside the view widened by the 4:3 area's left
            // inset on each side.
            offsetX = max(offsetX, (scale - 1) * (bitmapWidth / 2) - outWidthRect.left)
            offsetX = min(offsetX, width - bitmapWidth - (scale - 1) * (bitmapWidth / 2) + outWidthRect.left)
        }
        if (scale > heightFitScale) {
            offsetY = min(offsetY, outWidthRect.top + (scale - 1) * (bitmapHeight / 2))
            offsetY = max(offsetY, height - bitmapHeight - (scale - 1) * (bitmapHeight / 2) - outWidthRect.top)
        } else {
            offsetY = max(offsetY, (scale - 1) * (bitmapHeight / 2) - outWidthRect.top)
            offsetY = min(offsetY, height - bitmapHeight - (scale - 1) * (bitmapHeight / 2) + outWidthRect.top)
        }
    }

    // 控件中居中的4:3矩形区域
    private fun getBoundsRect(): Rect {
        //视图比4:3更宽，以视图高为基准进行适配
        if ((width / height.toFloat()) > (4 / 3f)) {
            // Example: a 1200x600 view has ratio 2, so outLineWidth is 800 and the rect is
            // 200,0,1000,600.
            val outLineWidth = (height * (4 / 3f)).toInt()
            return Rect((width - outLineWidth) / 2, 0, (width + outLineWidth) / 2, height)
        } else {//视图比4:3更窄，以视图宽为基准进行适配
            // Example: a 600x1200 view gives outLineHeight 450 and the rect 0,375,600,825.
            val outLineHeight = (width / (4 / 3f)).toInt()
            return Rect(0, (height - outLineHeight) / 2, width, (height + outLineHeight) / 2)
        }
    }


    private fun initBitmapScale() {
        // Before layout, boundsReady stays false so onDraw tries again.
        if (width <= 0 || height <= 0) {
            return
        }
        boundsReady = true
        widthFitScale = 1.0f * width / bitmapWidth
        heightFitScale = 1.0f * height / bitmapHeight
        // Taking the larger fit makes the image cover the view: a 1080x1920 view and a 4000x3000
        // bitmap give fits 0.27 and 0.64, so the scale is 0.64 and the sides are cropped.
        scale = max(widthFitScale, heightFitScale)
        initScale = scale

        //最大缩放值
        maxScale = initScale * maxScaleRatio
        // Centres the unscaled bitmap, and since the canvas pivots on its centre, the scaled image
        // stays centred too.
        offsetX = (width / 2 - bitmapWidth / 2).toFloat()
        offsetY = (height / 2 - bitmapHeight / 2).toFloat()
    }

    private class ScaleListener constructor(view: PhotoView) :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {

        private val view = view

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Scale factors compound across events; clamping to initScale stops a pinch from
            // zooming out below the cover scale.
            view.scale *= detector.scaleFactor
            view.scale = view.scale.coerceIn(view.initScale, view.maxScale)
            view.invalidate()
            return true
        }
    }

    private class GestureListener constructor(view: PhotoView) : GestureDetector.SimpleOnGestureListener() {

        private val view = view

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // distanceX is the old position minus the new one, so subtracting it makes the image
            // follow the finger; limits are applied later in onDraw.
            view.offsetX = view.offsetX - distanceX
            view.offsetY = view.offsetY - distanceY
            view.invalidate()
            return true
        }
    }

    companion object {

        private const val MAX_SCALE_RATIO = 2F
    }
}
