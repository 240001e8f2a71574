package com.edu.android.common.thirdsdk.helper

import android.graphics.Bitmap
import android.net.Uri
import com.edu.android.common.app.BaseApplication
import com.edu.ev.latex.android.a.FormulaRenderer
import com.edu.ev.latex.android.a.RenderListener
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Gives the LaTeX formula renderer the application context it loads fonts with and its default image server, and
 * loads the images inside LaTeX text (question pictures, res:/// icons) through the app's Fresco pipeline: the url
 * first, then each backup url in turn; the listener is answered on the main thread.
 */
class LatexRenderer private constructor() : FormulaRenderer {
    fun init() {
        LatexConfiguration.init(BaseApplication.getInstance())
        LatexConfiguration.resourceLoader = this
        // LaTeXtView refuses any text until a default image server is set; the exam, wrong-book and quiz-report
        // responses replace it with their own CDN prefix
        LatexConfiguration.setImageHosts(DEFAULT_IMAGE_HOST, emptyList())
    }

    /** called by CustomImageSpan with the image url, its width and height and the backup urls */
    override fun render(url: String, width: Int, height: Int, backupUrls: List<String>, listener: RenderListener) {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(if (width > 0 && height > 0) ResizeOptions(width, height) else null)
            .build()
        val dataSource = try {
            Fresco.getImagePipeline().fetchDecodedImage(request, null)
        } catch (e: Exception) {
            listener.onError(e)
            return
        }
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                listener.onSuccess(bitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) })
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                if (backupUrls.isNotEmpty()) {
                    render(backupUrls[0], width, height, backupUrls.drop(1), listener)
                } else {
                    listener.onError(dataSource.failureCause)
                }
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    companion object {
        @JvmField
        val instance = LatexRenderer()

        /** the default image server of the earlier LaTeX view (ev.jlatexmath.LaTeXtView's imageHost) */
        private const val DEFAULT_IMAGE_HOST = "http://images.example/"
    }
}
