/*
 * Wraps Fresco to check whether a remote image is already in the main file cache and to fetch a
 * decoded bitmap for a callback. loadBitmap builds a pipeline request, subscribes on the UI
 * thread, and passes the callback either the bitmap or null.
 */
package com.draggable.library.extension.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

object FrescoImageHelper {
  fun isCached(url: String): Boolean {
    // Only strings starting with "http" are looked up; any other string, such as a local path,
    // counts as cached.
    return if (url.startsWith("http")) {
      val imagePipelineFactory = Fresco.getImagePipelineFactory()
      // looks the url up in Fresco's cache by its cache key
      imagePipelineFactory.getMainFileCache().hasKey(SimpleCacheKey(url))
    } else true
  }

  fun loadBitmap(url: String, callBack: ((bitmap: Bitmap?) -> Unit)) {
    val imagePipeline = Fresco.getImagePipeline()
    // RGB_565 uses two bytes per pixel instead of ARGB_8888's four and has no alpha channel.
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
      .setImageDecodeOptions(ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().setBitmapConfig(Bitmap.Config.RGB_565).build())
      .build()
    val dataSource = imagePipeline.fetchDecodedImage(request, null)
    val dataSubscriber = object : BaseBitmapDataSubscriber() {
      override fun onNewResultImpl(bitmap: Bitmap?) {
        callBack.invoke(bitmap)
      }

      override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        // A failure reaches the callback as null, the same value a null bitmap result gives.
        callBack.invoke(null)
      }
    }
    // Callbacks run on the UI thread, at once if already there, so the callback may touch views.
    dataSource.subscribe(dataSubscriber,
      com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance())
  }

  fun saveImage(context: Context, originImg: String) {
    TODO()
  }


}
