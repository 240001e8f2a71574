// Stand-in for the tools SDK's image loader (com.ss.android.ugc.tools.image), outside code that can't be had: it shows
// the image a URI string names (a file, content or resource URI) in an image view (also as load, and loadDynamic for an
// animated image, whose first frame shows); a null or empty URI clears it; loads an image request through the app's
// Fresco pipeline and tells the callback its result (a failure when there is no request or Fresco is not set up); a
// URI without a scheme is invalid. Called members only.
package com.ss.android.ugc.tools.image

import android.net.Uri
import android.widget.ImageView
import com.ss.android.ugc.effectmanager.common.model.UrlModel
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest

object ImageLoader {
    @JvmStatic
    fun loadImage(view: ImageView, uri: String?) {
        if (uri.isNullOrEmpty()) {
            view.setImageDrawable(null)
        } else {
            view.setImageURI(Uri.parse(uri))
        }
    }

    /** the sticker lists' name for loadImage */
    @JvmStatic
    fun load(view: ImageView, uri: String?) = loadImage(view, uri)

    /** an animated image (a sticker's dynamic icon): a plain image view shows its first frame */
    @JvmStatic
    fun loadDynamic(view: ImageView, uri: String?) = loadImage(view, uri)

    /** the model's first address */
    @JvmStatic
    fun loadImage(view: ImageView, model: UrlModel?) = loadImage(view, model?.urlList?.firstOrNull())
    interface LoadCallback {
        fun onImageSuccess(dataSource: DataSource<CloseableReference<CloseableImage>>)

        fun onImageFailure(e: Exception)
    }

    @JvmStatic
    fun load(request: ImageRequest?, callback: LoadCallback) {
        if (request == null || !Fresco.hasBeenInitialized()) {
            callback.onImageFailure(IllegalStateException("no image request or image pipeline"))
            return
        }
        Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(
            object : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    if (dataSource.isFinished) callback.onImageSuccess(dataSource)
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    callback.onImageFailure(Exception(dataSource.failureCause))
                }
            }, UiThreadImmediateExecutorService.getInstance())
    }

    @JvmStatic
    fun isInvalidUri(uri: Uri): Boolean = uri.scheme.isNullOrEmpty()
}
