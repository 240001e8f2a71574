/*
 * Captures finger or stylus ink, draws it into an off-screen bitmap and, after a pause, sends the
 * collected strokes to a recogniser whose text is committed to the attached input connection. Each
 * touch goes to either the eraser or the stroke collector, and both draw onto the view's private
 * canvas backed by lastBitmap; onDraw paints that bitmap plus the stroke in progress. Lifting the
 * pointer snapshots the bitmap into the undo cache and schedules recognition, while the next
 * touch-down cancels any pending run, so strokes written in quick succession are recognised
 * together. A successful or failed recognition clears the surface.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputConnection

import com.bytedance.em.lib.answer.keyboard.handwrite.config.RecognizerConfig
import com.bytedance.em.lib.answer.keyboard.handwrite.config.ThemeColors
import com.bytedance.em.lib.answer.keyboard.handwrite.draw.EraserTool
import com.bytedance.em.lib.answer.keyboard.handwrite.draw.StrokeCollector
import com.bytedance.em.lib.answer.keyboard.handwrite.model.RecogniseResult
import com.bytedance.em.lib.answer.keyboard.handwrite.render.BitmapCache
import com.bytedance.em.lib.answer.keyboard.handwrite.render.DensityUtils
import com.edu.android.daliketang.R

class HandwritingView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {


    var inputConnection: InputConnection? = null
    var onWritingListener: RecogniseCallback? = null


    private var strokeWidth = 0
    /**
     * Every assignment is passed straight on to the stroke collector.
     */
    var enablEturns = true
        set(value) {
            field = value
            strokeCollector.setEnableTurns(field)
        }

    /**
     * Milliseconds between lifting the pointer and starting recognition.
     */
    var recogniseDelayPeriod: Long = 1000

    private var fingerEnabled = true
    /**
     * Every assignment is passed on to the recogniser.
     */
    var recognizerConfig: RecognizerConfig? = null
        set(value) {
            field = value
            recognizer.context = field
        }
    private var eraserMode = false

    private var canUndo = false
    private var canRedo = false

    private var recogniseStartListener: RecogniseStartListener? = null

    private var hasDrawn = false
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Holds all committed ink; it is created on the first touch and is not resized afterwards.
     */
    var lastBitmap: Bitmap? = null
        private set
    private var isDrawing = false

    private var toolType = 0


    private val paint = Paint()
    private val canvas: Canvas = Canvas()
    private val strokeCollector = StrokeCollector()
    private val recognizer = HandwriteRecogniser()
    private var eraser: EraserTool? = null
    private var undoStack: BitmapCache? = null

    init {
        initPaint()
        canvas.drawColor(Color.TRANSPARENT) // init bg alpha to 0
        eraser = EraserTool(resources.getDimensionPixelSize(R.dimen.sign_eraser_size))
        undoStack = BitmapCache()
    }

    fun setFingerEnable(enable: Boolean) {
        fingerEnabled = enable
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        // Stored for ensureBitmap and measureSize, which size the bitmap from these values.
        viewWidth = width
        viewHeight = height
    }

    private fun initPaint() {
        strokeWidth = DensityUtils.dp2px(context, 6f)
        paint.color = ThemeColors.defaultColor()
        paint.strokeWidth = strokeWidth.toFloat()
        paint.style = Paint.Style.STROKE
        paint.alpha = 0xff
        paint.isAntiAlias = true
        paint.strokeMiter = 1.0f
        strokeCollector.setPaint(paint)
    }


    private fun ensureBitmap() {
        if (lastBitmap != null) {
            return
        }
        // Uses the size recorded in onSizeChanged, and createBitmap rejects a zero width or
        // height.
        lastBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(lastBitmap)
        // The blank bitmap is the first entry in the undo cache.
        undoStack?.addBitmap(lastBitmap!!)
    }

    override fun onDraw(canvas: Canvas) {
        if (lastBitmap != null) {
            // Committed ink goes first and the collector's live stroke is drawn on top, except in
            // eraser mode.
            canvas.drawBitmap(lastBitmap!!, 0f, 0f, paint)
        }
        if (!eraserMode) {
            strokeCollector.draw(canvas)
        }
        super.onDraw(canvas)
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Keeps parent containers from taking over the gesture while the user is writing.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        ensureBitmap()
        // Only the pointer with id 0 is handled, and events for any other pointer are declined.
        if (event.getPointerId(event.actionIndex) > 0) {
            return false
        }
        toolType = event.getToolType(event.actionIndex)
        // With finger input turned off, only stylus events get through.
        if(!fingerEnabled && toolType != MotionEvent.TOOL_TYPE_STYLUS){
            return false
        }

        // Both tools draw onto this view's own canvas, which is backed by lastBitmap, not onto the
        // screen canvas.
        if (eraserMode) {
            eraser!!.handleTouch(event, this.canvas)
        } else {
            strokeCollector.handleTouch(event, this.canvas)
        }
        val motionEvent = event.actionMasked
        when (motionEvent) {

            MotionEvent.ACTION_MOVE -> {
                hasDrawn = true
                canUndo = true
                isDrawing = true
                invalidate()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // Only a gesture that moved adds a snapshot, so a plain tap leaves the undo cache
                // unchanged.
                if (undoStack != null && isDrawing) {
                    undoStack!!.addBitmap(lastBitmap!!)
                }
                canUndo = !undoStack!!.isFirst()
                canRedo = !undoStack!!.isLast()
                recogniseStartListener?.onStart()
                isDrawing = false
                onWritingListener?.onFinish()

                // For example, with 1000 ms, a stroke begun 600 ms after lifting removes this run
                // at ACTION_DOWN, and a fresh one is posted when that stroke ends.
                postDelayed(recogniseRunnable, recogniseDelayPeriod)
            }

            MotionEvent.ACTION_DOWN -> {
                isDrawing = false
                onWritingListener?.onStart()
                removeCallbacks(recogniseRunnable)
                recognizer.clearTraceIds()
            }

            // A cancelled gesture redraws but schedules no recognition.
            MotionEvent.ACTION_CANCEL -> {
                isDrawing = false
                invalidate()
                return true
            }

        }

        invalidate()
        return true
    }

    private val recogniseRunnable = Runnable {
        // Nothing is sent while the collector holds no strokes.
        if (strokeCollector.getStrokes().isEmpty()) {
            return@Runnable
        }
        recognizer.recognise(strokeCollector.getStrokes(), recogniseCallback)
    }

    /**
     * Forwards recogniser events to onWritingListener, reporting the recogniser's start as
     * onCancel.
     */
    private val recogniseCallback = object : RecogniseListener {
        override fun onStart() {
            onWritingListener?.onCancel()
        }

        override fun onSuccess(result: RecogniseResult) {
            // Cursor position 1 places the cursor after the inserted text.
            inputConnection?.commitText(result.text, 1)
            onWritingListener?.onSuccess(result)
            strokeCollector.clearStrokes()
            clear()
        }

        override fun onFailure(error: Exception) {
            onWritingListener?.onFailure(error)
            clear()
        }
    }


    /**
     * Wipes the ink and strokes and resets the undo cache to one blank entry; it needs lastBitmap,
     * which exists only after the first touch.
     */
    fun clear() {
        lastBitmap!!.eraseColor(Color.TRANSPARENT)
        hasDrawn = false
        strokeCollector.clearPaths()
        strokeCollector.clearStrokes()
        if (undoStack != null) {
            undoStack!!.clear()
            undoStack!!.addBitmap(lastBitmap!!)
        }
        canRedo = false
        canUndo = false
        recogniseStartListener?.onStart()
        invalidate()
    }

    /**
     * The width is given in dp and converted to pixels.
     */
    fun setPaintWidth(width: Int) {
        paint.strokeWidth = DensityUtils.dp2px(context, width.toFloat()).toFloat()
        strokeCollector.setPaint(paint)
        invalidate()
    }

    fun setPaintColor(color: Int) {
        paint.color = color
        strokeCollector.setPaint(paint)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val actualWidth = measureSize(0, widthMeasureSpec)
        val actualHeight = measureSize(1, heightMeasureSpec)
        setMeasuredDimension(actualWidth, actualHeight)
    }

    /**
     * dimension 0 measures width and 1 measures height; without an exact spec the size is the
     * padding plus the bitmap size, or the last recorded view size. For example, a 600-pixel-wide
     * bitmap with 10-pixel side padding measures 620.
     */
    private fun measureSize(dimension: Int, requiredSize: Int): Int {
        val resultSize: Int
        val specMode = MeasureSpec.getMode(requiredSize)
        val specSize = MeasureSpec.getSize(requiredSize)
        when (specMode) {
            MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> resultSize = if (dimension == 0) {
                val contentWidth = if (lastBitmap == null) viewWidth.toFloat() else lastBitmap!!.width.toFloat()
                (paddingLeft + contentWidth + paddingRight).toInt()
            } else if (dimension == 1) {
                val contentHeight = if (lastBitmap == null) viewHeight.toFloat() else lastBitmap!!.height.toFloat()
                (paddingTop + contentHeight + paddingBottom).toInt()
            } else {
                0
            }
            MeasureSpec.EXACTLY -> resultSize = specSize
            else -> resultSize = 0
        }
        return resultSize
    }

    interface RecogniseStartListener {
        fun onStart()
    }

    companion object

}
