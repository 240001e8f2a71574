/*
 * Shows the doodle board as an ImageView and passes touches on to a DoodleTouchHandler. Its size
 * follows the parent, scaled and shifted by a BoardLayout. Size changes are queued on a
 * main-thread handler, which resizes the view, recreates two bitmap buffers of the same size when
 * the bridge is in drawing mode, and tells each shape the new size. In drawing mode a caller
 * paints into getBackCanvas and swapBuffers makes that buffer the shown one. Otherwise onDraw
 * paints the list from setOperations straight onto the view canvas, and after a full pass it wakes
 * any threads waiting on drawLock.
 */
package com.edu.classroom.doodle.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import com.edu.classroom.doodle.contract.DoodleTouchHandler
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.model.operations.BaseOperation
import com.edu.classroom.doodle.model.operations.DrawOperation
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.board.BoardLayout

class DoodleView2(context: Context, private val drawBridge: DoodleTouchHandler) :
    ImageView(context) {
    companion object {
        /**
         * Most methods first pass their arguments to PatchProxy.proxy with this value. When the
         * result isSupported, the method returns at once, and onTouchEvent returns that result.
         */
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set on the first onDraw whose canvas is not hardware accelerated, so that event is reported
     * only once per view.
     */
    var hasSendHardMode = false

    /**
     * Always paired with drawCanvas: every assignment sets both to the same buffer, either first
     * or second.
     */
    private var shownBitmap: Bitmap? = null

    private var firstBitmap: Bitmap? = null
    private var secondBitmap: Bitmap? = null

    private var firstCanvas: Canvas? = null
    private var secondCanvas: Canvas? = null

    /**
     * The canvas over shownBitmap, and null until createBitmaps runs in drawing mode.
     */
    var drawCanvas: Canvas? = null
        private set

    /**
     * Held by reference from setOperations. onDraw draws it, and applyCanvasSize tells its shapes
     * about size changes.
     */
    private var operations: List<BaseOperation>? = null

    /**
     * Written from other threads and read by onDraw on the main thread. While true, onDraw draws
     * only shape previews.
     */
    @Volatile
    private var handlingCtrlOp = false
    /**
     * True only while onDraw runs its full drawing pass.
     */
    @Volatile
    private var selfDrawing = false
    fun setHandlingCtrlOp(value: Boolean) {
        handlingCtrlOp = value
    }

    fun isSelfDrawing(): Boolean = selfDrawing
    fun setSelfDrawing(value: Boolean) {
        selfDrawing = value
    }

    /**
     * Cleared on each ACTION_DOWN. When it is set during a local stroke, onTouchEvent stops
     * forwarding that stroke.
     */
    var switchBoardFlag = false
    /**
     * True from a forwarded DOWN or MOVE until the UP, CANCEL or second-pointer event that ends
     * it.
     */
    private var drawingLocally = false

    private var boardLayout: BoardLayout? = null
    /**
     * Stays -1 until resizeBoardView first sets the size. applyCanvasSize treats values of zero or
     * less as unsized.
     */
    private var canvasWidth = -1
    private var canvasHeight = -1

    // 1: show the current bitmap, 2: resize to the parent and board layout
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        var patchRedirect: ChangeQuickRedirect? = null
        // super.dispatchMessage runs first, and then the what code is handled here on the main
        // thread, so both actions touch the view only on that thread.
        override fun dispatchMessage(msg: Message) {
            if (PatchProxy.proxy(arrayOf<Any>(msg), this, patchRedirect, false, 30299).isSupported) {
                return
            }
            super.dispatchMessage(msg)
            when (msg.what) {
                1 -> {
                    setImageBitmap(shownBitmap)
                    invalidate()
                }
                2 -> {
                    resizeBoardView()
                }
            }
        }
    }

    /**
     * Makes the back buffer the shown one: if firstCanvas was in use, the second buffer becomes
     * both shown and drawn, and the other way round. The view update is posted as message 1, so
     * this can be called off the main thread.
     */
    fun swapBuffers() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30285).isSupported) {
            return
        }
        if (drawCanvas == firstCanvas) {
            shownBitmap = secondBitmap
            drawCanvas = secondCanvas
        } else {
            shownBitmap = firstBitmap
            drawCanvas = firstCanvas
        }
        uiHandler.obtainMessage(1).sendToTarget()
    }

    /**
     * Returns the canvas of the buffer that is not shown now, which is the one swapBuffers will
     * show next. Before any buffers exist it returns null.
     */
    fun getBackCanvas(): Canvas? {
        return if (drawCanvas == firstCanvas) secondCanvas else firstCanvas
    }

    /**
     * The object onDraw calls notifyAll on after each full pass, so waiters must synchronize on
     * its current value.
     */
    var drawLock: Any = Any()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 30284).isSupported) {
                return
            }
            field = value
        }

    init {
        DoodleLogDelegate.monitorLog("doodle_DoodleView", "DoodleView init")
        if (canvasWidth > 0 && canvasHeight > 0) {
            drawBridge.scrollTo(canvasWidth, canvasHeight)
        }

        // Transparent, so the views beneath the board show through pixels that are not painted.
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)), this, patchRedirect, false, 30286).isSupported) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        DoodleLogDelegate.monitorLog("doodle_DoodleView", "onSizeChanged newWidth=$w, newHeight=$h, oldWidth=$oldw, oldHeight=$oldh")
        updateCanvasSize(w, h)
    }

    /**
     * The arguments only decide whether a resize is needed, because resizeBoardView takes the size
     * from the parent. Removing a pending message 2 first turns a burst of calls into a single
     * queued resize.
     */
    fun updateCanvasSize(newWidth: Int, newHeight: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(newWidth), Integer.valueOf(newHeight)), this, patchRedirect, false, 30287).isSupported) {
            return
        }
        if (newWidth != canvasWidth || newHeight != canvasHeight) {
            uiHandler.removeMessages(2)
            uiHandler.sendEmptyMessage(2)
        }
    }

    fun setBoardLayout(layout: BoardLayout?) {
        if (PatchProxy.proxy(arrayOf<Any?>(layout), this, patchRedirect, false, 30288).isSupported) {
            return
        }
        // A layout without a scale or an offset is ignored, and the previous layout is kept.
        if (layout?.scale != null && layout.offset != null) {
            boardLayout = layout
            uiHandler.removeMessages(2)
            uiHandler.sendEmptyMessage(2)
        }
    }

    private fun resizeBoardView() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30289).isSupported) {
            return
        }
        // resize view
        val parent = parent
        // When the view is not inside a ViewGroup there is nothing to size against, so the canvas
        // size stays as it is.
        if (parent !is ViewGroup) {
            return
        }
        val parentWidth = parent.width
        val parentHeight = parent.height
        // Without a board layout the canvas takes the parent's size, and the view's layout params
        // and translation are left unchanged.
        var width = parentWidth
        var height = parentHeight
        var offsetX = 0f
        var offsetY = 0f
        val boardLayout = boardLayout
        // Example: a 1000x600 parent with width_scale 2 and height_scale 1 gives 2000x600. An
        // x_offset of 2500 gives offsetX = -(2500/10000)*2000 = -500, shifting the view left by a
        // quarter of its width. Offsets are truncated to Int before the division.
        if (boardLayout != null) {
            val widthScale = boardLayout.scale.width_scale
            width = (parentWidth * widthScale).toInt()
            val heightScale = boardLayout.scale.height_scale
            height = (parentHeight * heightScale).toInt()
            offsetX = -(boardLayout.offset.x_offset.toInt() / 10000f) * width
            offsetY = -(boardLayout.offset.y_offset.toInt() / 10000f) * height
            DoodleLogDelegate.monitorLog("doodle_DoodleView", "resizeBoardView width=$width, height=$height, offsetX=$offsetX, offsetY=$offsetY")

            val layoutParams = layoutParams
            layoutParams.width = width
            layoutParams.height = height
            setLayoutParams(layoutParams)
            translationX = offsetX
            translationY = offsetY
        }
        // The buffers are recreated only when the size actually changed.
        if (width != canvasWidth || height != canvasHeight) {
            canvasWidth = width
            canvasHeight = height
            applyCanvasSize()
        }
    }

    /**
     * The board's mode changed after the canvas was sized (DoodleManager.setDoodleEnabled): the size is applied again,
     * so that draw mode gets its buffers and the page is drawn again in the mode now set.
     */
    fun onDrawModeChanged() {
        // An unsized view is skipped, because applyCanvasSize would otherwise disable the bridge.
        if (canvasWidth > 0 && canvasHeight > 0) {
            applyCanvasSize()
        }
    }

    private fun applyCanvasSize() {

        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30290).isSupported) {
            return
        }
        // At a size of zero or less drawing is disabled, but the scroll and the shape updates
        // below still run with those values.
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            drawBridge.setEnabled(false)
        } else {
            createBitmaps()
        }
        drawBridge.scrollTo(canvasWidth, canvasHeight)
        // Each drawn shape is rescaled to the new canvas size, and all other operations are
        // skipped.
        operations?.forEach { operation ->
            if (operation is DrawOperation<*>) {
                operation.shape.onSizeChanged(canvasWidth, canvasHeight)
            }
        }
    }

    private fun createBitmaps() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30291).isSupported) {
            return
        }
        // Buffers are made only in drawing mode. In other modes onDraw paints the operations
        // directly, and any existing buffers are left in place.
        if (drawBridge.data.drawing) {
            try {
                // ARGB_4444 uses two bytes per pixel, so a 2000x600 canvas costs about 2.4 MB per
                // buffer, or 4.8 MB for both.
                val tBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444)
                firstCanvas = Canvas(tBitmap)
                firstBitmap = tBitmap

                val tBitmap1 = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444)
                secondCanvas = Canvas(tBitmap1)
                secondBitmap = tBitmap1

                shownBitmap = firstBitmap
                drawCanvas = firstCanvas
            } catch (e: OutOfMemoryError) {
                var hardwareAccelerate = ""
                // With hardware acceleration, drawing is disabled instead of trying again. Without
                // it, the references are dropped, a garbage collection is requested and both
                // buffers are made once more, and an error from that second attempt propagates out
                // of this catch.
                if (isHardwareAccelerated) {
                    hardwareAccelerate = "yes"
                    drawBridge.setEnabled(false)
                } else {
                    hardwareAccelerate = "no"
                    firstBitmap = null
                    secondCanvas = null
                    firstCanvas = null
                    secondBitmap = null
                    Runtime.getRuntime().gc()

                    val tBitmap2 = Bitmap.createBitmap(
                        canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444)
                    firstCanvas = Canvas(tBitmap2)
                    firstBitmap = tBitmap2


                    val tBitmap3 = Bitmap.createBitmap(
                        canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444)
                    secondCanvas = Canvas(tBitmap3)
                    secondBitmap = tBitmap3
                    shownBitmap = firstBitmap
                    drawCanvas = firstCanvas
                }
                // The reported event records which branch ran, as yes or no.
                val params = Bundle().apply {
                    putString("hardware_accelerate", hardwareAccelerate)
                }
                DoodleLogDelegate.monitorErrorEvent("doodle_view_oom", e, params)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any>(canvas), this, patchRedirect, false, 30292).isSupported) {
            return
        }
        if (!canvas.isHardwareAccelerated && !hasSendHardMode) {
            hasSendHardMode = true
            DoodleLogDelegate.monitorErrorEvent("canvas_disable_hard_mode", null, null)
        }
        // In drawing mode the ImageView just draws shownBitmap.
        if (drawBridge.data.drawing) {
            super.onDraw(canvas)
        } else {
            // Shapes are drawn into an offscreen layer the size of the canvas, which
            // restoreToCount merges back. Before Lollipop the overload that takes flags is used.
            val saveCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.saveLayer(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat(), null)
            } else {
                canvas.saveLayer(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            }
            operations?.let {
                // While a control operation is being handled, only previews are drawn and no
                // waiter is woken.
                if (handlingCtrlOp) {
                    for (i in it) {
                        var baseOperation = i ?: continue
                        if (baseOperation is DrawOperation<*>) {
                            baseOperation.shape.drawPreview(canvas)
                        }
                    }
                } else {
                    // selfDrawing brackets the full pass, so isSelfDrawing reports it to other
                    // threads. previewDrawed records the preview state that was drawn, and null
                    // entries are skipped.
                    selfDrawing = true
                    var baseOperation: BaseOperation
                    for (i in it) {
                        baseOperation = i ?: continue
                        if (baseOperation is DrawOperation<*>) {
                            baseOperation.shape.draw(canvas)
                            baseOperation.shape.previewDrawed = baseOperation.shape.preview
                        }
                    }
                    selfDrawing = false
                    // Wakes the threads waiting on drawLock once a full pass is done.
                    synchronized(drawLock) {
                        try {
                            (drawLock as Object).notifyAll()
                        } catch (ex: IllegalMonitorStateException) {
                        }
                    }
                }
            }
            if (saveCount >= 1) {
                canvas.restoreToCount(saveCount)
            }
        }
    }

    fun refresh() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30293).isSupported) {
            return
        }
        // postInvalidate lets both refresh and setOperations be called from any thread.
        postInvalidate()
    }

    fun setOperations(operations: List<BaseOperation>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(operations), this, patchRedirect, false, 30294).isSupported) {
            return
        }
        this.operations = operations
        postInvalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(event), this, patchRedirect, false, 30295)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        // When the bridge is not ready the view is read-only, and touches are passed on only to
        // finish a stroke already in progress.
        val readOnly = drawBridge.isReady.not()
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            switchBoardFlag = false
        }

        // Example with the bridge ready: DOWN and MOVE set drawingLocally and ended=false, and UP
        // clears drawingLocally and sets ended=true. If the bridge stops being ready mid-stroke,
        // the next event is rewritten to ACTION_UP so the bridge closes the stroke.
        val switchWhenDrawLocal = drawingLocally && switchBoardFlag
        val enableSend = readOnly.not() || drawingLocally
        DoodleLogDelegate.monitorLog("doodle_DoodleView", "onTouch: event=$action, enableSend=$enableSend, switchWhenDrawLocal=$switchWhenDrawLocal")
        if (enableSend && switchWhenDrawLocal.not()) {
            switchBoardFlag = false
            // Only events whose first pointer has id 0 are forwarded. Any other event ends local
            // drawing without being forwarded.
            if (event.getPointerId(0) == 0) {
                if (readOnly) {
                    event.action = MotionEvent.ACTION_UP
                    drawingLocally = false
                } else {
                    drawingLocally = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                }
                drawBridge.onTouchEvent(event)
            } else {
                drawingLocally = false
            }
            drawBridge.data.ended = !drawingLocally
            return true
        }
        // Events that are not sent mark the stroke as ended and get the default ImageView
        // handling.
        drawBridge.data.ended = true
        return super.onTouchEvent(event)
    }
}
