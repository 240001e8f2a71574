/*
 * Draws a fixed-size rounded toast that shows upload progress as a status text plus either a
 * spinning loading icon or a failure icon. Callers switch mode through showUpload, showSuccess and
 * showFail, which set state (and with it the text) and request layout. onMeasure then fixes the
 * size and computes the icon, text and background geometry that onDraw reuses. While the state
 * draws the loading icon, each onDraw advances the rotation and calls invalidate, so the view
 * keeps redrawing itself. reset returns to the upload state and the starting angle.
 */
package com.edu.classroom.wall.ui.camera.toast

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar.Size2
import org.jetbrains.anko.h

class UploadToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class State {
        Upload, Success, Fail;

    }

    private var statusText = "上传中"

    private val iconSize by lazy {
        Size2(
            n.b(context, 32f).toInt(),
            n.b(context, 32f).toInt()
        )
    }

    private val backgroundRadius by lazy { n.b(context, 8f) }
    private val backgroundRect = RectF()
    private val iconBounds = Rect()
    private val textPosition = Point()

    private val backgroundPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
            .apply {
                color = h.a(Color.BLACK, 179)
            }
    }

    private val textPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = n.a(context, 14f)
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }
    }

    private val iconPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val loadingBitmap by lazy {
        BitmapFactory.decodeResource(
            resources,
            R.drawable.icon_camera_upload_loading
        )
    }
    private val failBitmap by lazy {
        BitmapFactory.decodeResource(
            resources,
            R.drawable.icon_camera_upload_fail
        )
    }

    private val failBitmapSrc by lazy {
        Rect(0, 0, failBitmap.width, failBitmap.height)
    }

    /**
     * The setter keeps statusText in step: Fail gets the failure text, while Upload and Success
     * both get the uploading text.
     */
    private var state: State = State.Upload
        set(value) {
            field = value

            statusText = if (value == State.Fail) "上传失败" else "上传中"
        }

    /**
     * Starts at 360, so the first step gives (360 + 1) % 360 = 1 degree. After that it stays
     * within 0..359.
     */
    private var rotationAngle = 360f
    private val loadingMatrix by lazy {
        Matrix()
    }

    fun showUpload() {
        state = State.Upload
        requestLayout()
        invalidate()
    }

    fun showSuccess() {
        state = State.Success
        requestLayout()
    }

    fun showFail() {
        state = State.Fail
        requestLayout()
    }

    fun reset() {
        state = State.Upload
        rotationAngle = 360f
    }

    /**
     * Both measure specs are ignored, and the view always reports its fixed converted size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = n.b(context, 104f).toInt()
        val height = n.b(context, 102f).toInt()
        val textXOffset = n.b(context, 20f)
        // The text baseline sits textXOffset above the bottom edge and the icon top sits the same
        // distance below the top edge, both centred horizontally.
        textPosition.set(width / 2, height - textXOffset.toInt())
        iconBounds.set(
            (width - iconSize.width) / 2,
            textXOffset.toInt(),
            (width + iconSize.width) / 2,
            iconSize.height + textXOffset.toInt()
        )
        backgroundRect.set(0f, 0f, width.toFloat(), height.toFloat())
        setMeasuredDimension(
            width,
            height
        )
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawRoundRect(
            backgroundRect,
            backgroundRadius,
            backgroundRadius,
            backgroundPaint
        )
        canvas?.drawText(
            statusText,
            textPosition.x.toFloat(),
            textPosition.y.toFloat(),
            textPaint
        )
        drawState(canvas)
    }

    private fun drawState(canvas: Canvas?) {
        when (state) {
            State.Upload -> drawLoading(canvas)
            State.Success -> drawLoading(canvas)
            State.Fail -> canvas?.drawBitmap(
                failBitmap,
                failBitmapSrc,
                iconBounds,
                iconPaint
            )
            else -> {
            }
        }
    }

    private fun drawLoading(canvas: Canvas?) {
        // This draws with the matrix set in the previous frame. On the first frame the matrix is
        // still identity, so the icon is drawn at the canvas origin.
        canvas?.drawBitmap(loadingBitmap, loadingMatrix, iconPaint)
        // 每帧旋转一度并重绘
        rotationAngle = (rotationAngle + 1) % 360
        // Rotates about the icon's centre in its own coordinates and only then moves it to
        // iconBounds' top-left. Translating first would move the rotation off that centre.
        loadingMatrix.setRotate(rotationAngle, iconSize.width / 2f, iconSize.height / 2f)
        loadingMatrix.postTranslate(iconBounds.left.toFloat(), iconBounds.top.toFloat())
        // Asking for another frame here keeps the animation running for as long as the state draws
        // the loading icon.
        invalidate()
    }
}
