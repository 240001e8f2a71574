/*
 * Draws a fixed-size bitmap drawable inline in text and fills that bitmap from a URL. Construction
 * starts the load through the configured resource loader, passing the span's width, height and
 * backup URLs. Success scales the result into the drawable's own bitmap, while failure sets
 * loadFailed. While loadFailed is set and a placeholder exists, every draw repaints the bitmap
 * with the background color and the centered placeholder. A tap on the click span retries a failed
 * load and otherwise reports the tap to the listener. getSize and draw share getVerticalOffset, so
 * the reserved metrics match the drawn position.
 */
package com.edu.ev.latex.android.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.util.Log
import android.view.View
import com.edu.ev.latex.android.ImageType
import com.edu.ev.latex.android.a.ImageTapListener
import com.edu.ev.latex.android.a.RenderListener
import com.edu.ev.latex.common.platform.LatexConfiguration
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * 图片的span
 */
open class CustomImageSpan(
    val drawable: SizedBitmapDrawable,
    val imageUrl: String,
    private val backupUrls: List<String>,
    val imageType: ImageType,
    private val alignment: Int
) : ReplacementSpan() {
    /**
     * Captured once at construction and sent to the loader as the target size.
     */
    val width = drawable.getWidth()
    val height = drawable.getHeight()

    var loadFailed = false

    var placeholder: Drawable? = null

    /**
     * Held weakly, so the span does not keep the listener alive; once it is collected, taps report
     * to no one.
     */
    var listener: WeakReference<ImageTapListener>? = null
        private set

    val clickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (loadFailed) {
                retryLoad()
            } else {
                listener?.get()?.onImageTap(this@CustomImageSpan, imageUrl)
            }
        }
    }

    /**
     * Loading begins as soon as the span is built. If no resource loader is configured, nothing is
     * requested.
     */
    init {
        downloadImage()
    }

    /**
     * Passing null keeps any earlier listener rather than clearing it.
     */
    fun setListener(listener: ImageTapListener?) {
        if (listener != null) {
            this.listener = WeakReference(listener)
        }
    }

    fun retryLoad() {
        Log.i("QuestionRender", "CustomImageSpan: onRetryClick")
        // Returns without loading unless the last load failed, so a second tap before the retry
        // fails does nothing.
        if (!loadFailed) {
            return
        }
        // Clearing the flag first stops draw from repainting the placeholder while the retry runs.
        loadFailed = false
        drawable.fillBackground()
        drawable.invalidateSelf()
        downloadImage()
    }

    private fun downloadImage() {
        Log.i("QuestionRender", "CustomImageSpan: downloadImage start")
        LatexConfiguration.resourceLoader?.render(
            imageUrl,
            width,
            height,
            backupUrls,
            object : RenderListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    try {
                        Log.i(
                            "QuestionRender",
                            "CustomImageSpan: downloadImage success bitmap $bitmap"
                        )
                        // A null bitmap is turned into an exception so it lands in the catch
                        // below, which only logs it. loadFailed stays unchanged.
                        if (bitmap == null) {
                            throw NullPointerException()
                        }
                        // Clearing first keeps old content, such as a placeholder, from showing
                        // through transparent pixels of the new image.
                        drawable.bitmap.eraseColor(Color.TRANSPARENT)
                        val canvas = Canvas(drawable.bitmap)
                        canvas.drawFilter =
                            PaintFlagsDrawFilter(
                                0,
                                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                            )
                        // The null source rect and the canvas-sized target scale the whole
                        // downloaded image to the drawable's bitmap size.
                        canvas.drawBitmap(
                            bitmap,
                            null,
                            Rect(0, 0, canvas.width, canvas.height),
                            null
                        )
                        drawable.invalidateSelf()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable?) {
                    Log.e("QuestionRender", "CustomImageSpan: downloadImage failed", e)
                    loadFailed = true
                    drawable.invalidateSelf()
                    e?.printStackTrace()
                }

            })
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Without metrics, only the width is reported. Otherwise the metrics are set to the
        // image's extent so the line grows to hold it.
        if (fm == null) {
            Log.i("QuestionRender", "CustomImageSpan: getSize ${drawable.getWidth()}")
            return drawable.getWidth()
        }
        val fontInfo = paint.fontMetricsInt
        val top = getVerticalOffset(fontInfo)
        val bottom = top + drawable.getHeight()
        fm.ascent = top
        fm.top = top
        fm.descent = bottom
        fm.bottom = bottom
        Log.i("QuestionRender", "CustomImageSpan: getSize ${drawable.getWidth()}")
        return drawable.getWidth()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?,
        start: Int, end: Int, x: Float,
        top: Int, y: Int,
        bottom: Int, paint: Paint
    ) {
        val fontInfo = paint.fontMetricsInt
        // Uses the same offset as getSize, measured from the baseline y.
        val realTop = y + getVerticalOffset(fontInfo)
        drawable.setBounds(
            x.toInt(), realTop, x.toInt() + drawable.getWidth(),
            realTop + drawable.getHeight()
        )
        drawable.draw(canvas)
        renderPlaceholder()
    }

    private fun getVerticalOffset(fmi: Paint.FontMetricsInt): Int {
        var fontCenter = 0
        // Example: ascent -40, descent 10 and image height 20 give (50 - 20) / 2 - 40 = -25, so
        // the image spans -25 to -5 around the font center at -15. Alignment 1 instead yields -20,
        // which puts the image bottom on the baseline. The drawable's depth is then added to
        // either result.
        fontCenter += if (alignment != 1) { //让文字居图片中间
            (fmi.descent - fmi.ascent - drawable.getHeight()) / 2 + fmi.ascent
        } else { //文字基线对齐图片底部功能
            -drawable.getHeight()
        }
        fontCenter += drawable.getDepth()
        return fontCenter
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ImageSpanAlignment

    private fun renderPlaceholder() {
        val placeholder = this.placeholder
        if (placeholder != null && loadFailed) {
            try {
                // Example: a 48 by 48 placeholder on a 200 by 100 image keeps its size and is
                // offset to (76, 26); a larger placeholder is shrunk to the image size.
                val width = min(placeholder.intrinsicWidth, drawable.getWidth())
                val height = min(placeholder.intrinsicHeight, drawable.getHeight())
                placeholder.setBounds(0, 0, width, height)
                placeholder.bounds.offsetTo((drawable.getWidth() - width) / 2, (drawable.getHeight() - height) / 2)
                val canvas = Canvas(drawable.bitmap)
                canvas.drawFilter =
                    PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                drawable.bitmap.eraseColor(LatexConfiguration.backgroundColor)
                placeholder.draw(canvas)
                drawable.invalidateSelf()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    companion object
}
