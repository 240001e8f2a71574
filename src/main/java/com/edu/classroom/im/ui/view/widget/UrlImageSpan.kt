/*
 * Shows a remote image inline in text, loaded through the Fresco image pipeline. The span gives
 * the text layout a ForwardingDrawable up front, then puts the decoded bitmap into it when the
 * fetch finishes, so layout never waits on the network. attachView binds the span to a single
 * UrlImageTextView and starts the fetch on the first attach. detachView schedules a deferred
 * release, which a later attach cancels. release drops the data source, the drawable and the image
 * reference, so the next attach fetches again.
 */
package com.edu.classroom.im.ui.view.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.style.DynamicDrawableSpan
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.components.DeferredReleaser
import com.facebook.drawee.drawable.ForwardingDrawable
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.request.ImageRequestBuilder

internal class UrlImageSpan(
    private val forwardingDrawable: ForwardingDrawable,
    private val releaseListeners: DeferredReleaser,
    private val url: String,
    private val targetWidth: Int,
    private val targetHeight: Int
) : DynamicDrawableSpan(), DeferredReleaser.Releasable {
    /**
     * fetchStarted stops a second fetch while an image is held; attached makes detachView do
     * nothing unless an attach came first.
     */
    private var fetchStarted = false
    private var attached = false
    private var imageDrawable: Drawable? = null
    private var view: UrlImageTextView? = null

    private var dataSource: DataSource<CloseableReference<CloseableImage>>? = null
    private var imageReference: CloseableReference<CloseableImage>? = null

    override fun getDrawable(): Drawable {
        return forwardingDrawable
    }

    fun attachView(view: UrlImageTextView) {
        // Attaching the same view again skips this setup and only cancels any pending release;
        // attaching a second view throws.
        if (view != this.view) {
            if (this.view != null) {
                throw IllegalStateException("cannot attach to more than one view")
            }
            forwardingDrawable.setCallback(view)
            this.view = view

            // show an image that was already loaded before this view was attached
            if (imageDrawable != null) {
                forwardingDrawable.setCurrent(imageDrawable)
            }
        }

        // Cancels a release scheduled by an earlier detachView, so a quick detach and reattach
        // keeps the loaded image.
        releaseListeners.cancelDeferredRelease(this)
        attached = true

        // The fetch runs once. Later attaches reuse the loaded image until release() resets
        // fetchStarted.
        if (!fetchStarted) {
            fetchImage()
        }
    }

    fun detachView() {
        if (!attached) {
            return
        }

        forwardingDrawable.setCallback(null)
        view = null
        releaseListeners.scheduleDeferredRelease(this)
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
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    private fun fetchImage() {
        fetchStarted = true

        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(ResizeOptions(targetWidth, targetHeight))
            .build()

        val imagePipeline = ImagePipelineFactory.getInstance()
        dataSource = imagePipeline.imagePipeline.fetchDecodedImage(imageRequest, null)
        // Results arrive on the UI thread, so setCurrent runs there; failures are ignored and
        // leave the span's current content unchanged.
        dataSource?.subscribe(object : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // Only the final result is used, so intermediate results never reach the drawable.
                if (dataSource.isFinished) {
                    setImageFromSource(dataSource)
                }
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {}
        }, UiThreadImmediateExecutorService.getInstance())
    }

    private fun setImageFromSource(source: DataSource<CloseableReference<CloseableImage>>) {
        val result = source.result ?: return
        // Kept open so the BitmapDrawable's bitmap stays valid; release() closes it.
        imageReference = result
        imageReference?.get()?.also {
            try {
                imageDrawable = createDrawable(it)
            } catch (e: UnsupportedOperationException) {
                CloseableReference.closeSafely(imageReference)
            }
            forwardingDrawable.setCurrent(imageDrawable)
        }
    }

    private fun createDrawable(image: CloseableImage): Drawable {
        if (image is CloseableStaticBitmap) {
            val bitmap = image.underlyingBitmap
            return BitmapDrawable(Resources.getSystem(), bitmap)
        }
        throw UnsupportedOperationException("unsupported image format: $image")
    }

    override fun release() {
        fetchStarted = false
        attached = false
        view = null

        // Closing the data source cancels a fetch still running. Clearing the forwarding drawable
        // before closing the reference stops the span drawing a bitmap that is being freed.
        dataSource?.close()
        imageDrawable = null
        forwardingDrawable.setCurrent(null)
        CloseableReference.closeSafely(imageReference)
    }
}
