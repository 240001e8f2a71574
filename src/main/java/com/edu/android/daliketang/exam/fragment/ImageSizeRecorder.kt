/*
 * BiConsumer that, once an upload call settles, decodes the local image file through Fresco's
 * pipeline and writes the decoded width and height onto the UploadImage given at construction.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.UploadImage
import com.facebook.datasource.DataSources
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import io.reactivex.functions.BiConsumer
import java.io.File

class ImageSizeRecorder(private val file: File, private val uploadImage: UploadImage) : BiConsumer<UploadImage, Throwable> {
    /**
     * Both callback arguments are ignored, so the size is recorded on success and failure alike.
     */
    override fun accept(t1: UploadImage?, t2: Throwable?) {
        recordImageSize(t1, t2)
    }

    // Decodes the local file and stores its size on the upload image
    fun recordImageSize(t1: UploadImage?, t2: Throwable?) {

        val imagePipeline = Fresco.getImagePipeline()
        val imageRequest = ImageRequest.fromFile(file)
        val dataSource = imagePipeline.fetchDecodedImage(imageRequest, null)
        // Stay 0 when the pipeline yields no result, so the image gets a size of 0 by 0.
        var width = 0
        var height = 0
        try {
            // Blocks the calling thread until decoding finishes or fails.
            var bitmapRef = DataSources.waitForFinalResult(dataSource)
            bitmapRef?.use {
                width = (it.get() as CloseableImage).width
                height = (it.get() as CloseableImage).height
            }
        } finally {
            // Closing in finally releases the data source even when waiting throws.
            dataSource.close()
        }
        uploadImage.apply {
            this.width = width
            this.height = height
        }
    }
}
