/*
 * Image view that shows a PDF page through one ForwardingDrawable, switching its content between a
 * transparent placeholder and decoded bitmaps. Each PdfRequest gets a new PdfDecodeController,
 * which loads only while the view is attached. Attaching starts the load, and detaching cancels it
 * and restores the placeholder.
 */
package com.pelveno.decode

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.drawee.drawable.ForwardingDrawable

class PdfView: AppCompatImageView {

    private var attached: Boolean = false

    private var controller: PdfDecodeController? = null

    private val emptyDrawable: Drawable = ColorDrawable(Color.TRANSPARENT)
    private val drawableHolder = ForwardingDrawable(emptyDrawable)

    init {
        setImageDrawable(drawableHolder)
    }

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        controller?.loadBitmap()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        controller?.onDetach()
        drawableHolder.setCurrent(emptyDrawable)
        attached = false
    }

    fun setPdfDecodeRequest(pdfRequest: PdfRequest) {
        controller?.run {
            // A controller that is still loading is cancelled, so its bitmap never replaces the
            // new page.
            if (isLoading()) {
                onDetach()
                drawableHolder.setCurrent(emptyDrawable)
            }
        }
        controller = PdfDecodeController(resources, pdfRequest, drawableHolder)
        // While the view is detached, loading waits for onAttachedToWindow.
        if (attached){
            controller?.loadBitmap()
        }
    }
}
