/*
 * Renders one PDF page into a pooled bitmap off the main thread and shows it through a
 * ForwardingDrawable. loadBitmap builds the decode as a Single on the computation scheduler and
 * delivers the result on the main thread. onDetach cancels that work and closes the bitmap
 * reference. Both sides lock on the controller, so a finished bitmap is either stored for onDetach
 * to close or closed by the decode itself.
 */
package com.pelveno.decode

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.drawable.ForwardingDrawable
import com.facebook.imagepipeline.core.ImagePipelineFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.i

class PdfDecodeController(
        private val resources: Resources,
        private val request: PdfRequest,
        private val drawable: ForwardingDrawable
): AnkoLogger {
    private var loading: Boolean = false
    /**
     * Reference to the rendered bitmap; closing it in onDetach releases the pixels that the
     * drawable shows.
     */
    private var bitmapDrawable: CloseableReference<Bitmap>? = null
    private lateinit var disposable: Disposable

    fun isLoading(): Boolean {
        return loading
    }

    fun loadBitmap() {
        // Stays true after the bitmap arrives; only onDetach resets it.
        loading = true
        // doOnSuccess comes before observeOn, so PrepareDrawConsumer runs on the computation
        // thread.
        disposable = decodePdf(request)
                .doOnSuccess(PrepareDrawConsumer)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    drawable.setCurrent(BitmapDrawable(resources, it.get()))
                    bitmapDrawable = it
                }, Consumer {
                    i.b(this, "load pdf image failed", it)
                })
    }

    fun onDetach() {
        synchronized(this) {
            disposable.dispose()
            // Closes the reference stored by decodePdf even if the main-thread callback never ran.
            bitmapDrawable?.close()
        }
        loading = false
    }

    private fun decodePdf(
            pdfRequest: PdfRequest
    ) = Single.create<CloseableReference<Bitmap>> { emitter ->
        val bitmap = PdfDocumentFactory.open2(pdfRequest.file).use { document ->
            document.openPage(pdfRequest.pageIndex).use { page ->
                createBitmap(pdfRequest.bitmapWidth, pdfRequest.bitmapHeight, document.bitmapConfig)
                        .also { try { page.render(it.get()) } catch (e: Throwable) { it.close(); throw e } }
            }
        }
        // Same lock as onDetach: this either sees the dispose and closes the bitmap itself, or
        // stores it first so that onDetach closes it.
        synchronized(this) {
            if (emitter.isDisposed) {
                bitmap.close()
                return@create
            }
            bitmapDrawable = bitmap
        }
        emitter.onSuccess(bitmap)
    }

    private fun createBitmap(width: Int, height: Int, bitmapConfig: Bitmap.Config): CloseableReference<Bitmap> {
        return ImagePipelineFactory.getInstance().getPlatformBitmapFactory().createBitmap(width, height, bitmapConfig)
    }
}
