package com.edu.classroom.im.ui.view.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.style.DynamicDrawableSpan
import com.facebook.common.b.k
import com.facebook.common.references.a_2
import com.facebook.datasource.b
import com.facebook.drawee.drawable.g
import com.facebook.imagepipeline.common.e
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.image.c
import com.facebook.imagepipeline.image.d
import com.facebook.imagepipeline.request.ImageRequestBuilder

internal class UrlImageSpan(
    private val forwardingDrawable: g,
    private val releaseListeners: com.facebook.drawee.components.a_2,
    private val url: String,
    private val targetWidth: Int,
    private val targetHeight: Int
) : DynamicDrawableSpan(), com.facebook.drawee.components.a_2.a_3 {
    private var fetchStarted = false
    private var attached = false
    private var imageDrawable: Drawable? = null
    private var view: UrlImageTextView? = null

    private var dataSource: b<a_2<c>>? = null
    private var imageReference: a_2<c>? = null

    override fun getDrawable(): Drawable {
        return forwardingDrawable
    }

    fun attachView(view: UrlImageTextView) {
        // Attaching the same view again only repeats the registration below. A different view
        // throws while one is still attached.
        if (view != this.view) {
            if (this.view != null) {
                throw IllegalStateException("cannot attach to more than one view")
            }
            forwardingDrawable.setCallback(view)
            this.view = view

            // show an image that was already loaded before this view was attached
            if (imageDrawable != null) {
                forwardingDrawable.a(imageDrawable)
            }
        }

        releaseListeners.b(this)
        attached = true

        // The fetch runs once. Later attaches reuse the loaded image until b() resets
        // fetchStarted.
        if (!fetchStarted) {
            fetchImage()
        }
    }

    fun detachView() {
        // Detaching twice, or before any attach, does nothing.
        if (!attached) {
            return
        }

        forwardingDrawable.setCallback(null)
        view = null
        releaseListeners.a(this)
        attached = false
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        val fm = paint.fontMetricsInt
        // center the drawable vertically on the text line
        val transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.bounds.bottom / 2
        // Save and restore keep the translation from shifting text drawn after this span.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    private fun fetchImage() {
        fetchStarted = true

        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .a(e(targetWidth, targetHeight))
            .r()

        val imagePipeline = ImagePipelineFactory.getInstance()
        dataSource = imagePipeline.i().a(imageRequest, null)
        dataSource?.a(object : com.facebook.datasource.a_2<a_2<c>>() {
            override fun a_(dataSource: b<a_2<c>>?) {
                if (dataSource != null && dataSource.d()) {
                    setImageFromSource(dataSource)
                }
            }

            override fun b_(dataSource: b<a_2<c>>?) {}
        }, k.b())
    }

    private fun setImageFromSource(source: b<a_2<c>>) {
        // A null result leaves the current image and reference unchanged.
        val result = source.b() ?: return
        imageReference = result
        imageReference?.a()?.also {
            try {
                imageDrawable = createDrawable(it)
            } catch (e: UnsupportedOperationException) {
                a_2.c(imageReference)
            }
            forwardingDrawable.a(imageDrawable)
        }
    }

    /**
     * Only bitmap-backed images become drawables. Any other image type throws
     * UnsupportedOperationException.
     */
    private fun createDrawable(image: c): Drawable {
        if (image is d) {
            val bitmap = image.f()
            return BitmapDrawable(Resources.getSystem(), bitmap)
        }
        throw UnsupportedOperationException("unsupported image format: $image")
    }

    override fun b() {
        // Clearing fetchStarted makes the next attachView start a new fetch.
        fetchStarted = false
        attached = false
        view = null

        dataSource?.g()
        a_2.c(imageReference)
    }
}
