/*
 * An RxJava mapping step that blocks the calling thread while Fresco decodes the local file. It
 * then records the decoded width and height on the image given at construction, and starts the
 * answer-image upload built from the file's bytes and name. The sizes are written to that
 * constructor image, not to the argument passed in.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.daliketang.exam.provider.SubjectiveProvider
import com.edu.android.exam.api.UploadImage
import com.edu.android.exam.provider.UploadAnswerImageResponse
import com.edu.android.utils.FileUtils2
import com.facebook.datasource.DataSources
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.io.File

class ImageFetchMapper(private val file: File, private val image: UploadImage) :
    Function<UploadImage, SingleSource<UploadAnswerImageResponse>> {
    override fun apply(t: UploadImage): SingleSource<UploadAnswerImageResponse> {
        return uploadImage(t)
    }

    private fun uploadImage(image: UploadImage): SingleSource<UploadAnswerImageResponse> {
        // Blocks until the image is decoded so its size can be stored on the captured upload image
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromFile(file), null)
        try {
            // When the final result is null, the stored sizes stay as they were; use releases the
            // decoded reference once both are read.
            DataSources.waitForFinalResult(
                dataSource
            )?.use {
                this.image.width = it.get().width
                this.image.height = it.get().height
            }
        } finally {
            // Closing in finally releases the fetch even if waiting throws.
            dataSource.close()
        }
        val part = com.bytedance.retrofit2.d.e("", FileUtils2.readFileBytes(file), file.name)
        return SubjectiveProvider.uploadAnswerImage(part)

    }
}
