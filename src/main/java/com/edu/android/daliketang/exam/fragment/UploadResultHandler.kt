/*
 * RxJava Function that turns an upload response into the constructor's UploadImage, updated in
 * place with the returned key and its original dimensions.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.UploadImage
import com.edu.android.exam.provider.UploadAnswerImageResponse
import io.reactivex.functions.Function

class UploadResultHandler<T, R>(private val uploadImage: UploadImage) : Function<T, R> {
    override fun apply(t: T): R {
        return applyUploadResult(t as UploadAnswerImageResponse) as R
    }

    fun applyUploadResult(response: UploadAnswerImageResponse): UploadImage {
        // Both checks must hold: a successful response with a null or empty imageKey still throws,
        // failing the stream.
        if (response.isSuccess && !response.imageKey.isNullOrEmpty()) {
            uploadImage.apply {
                imageKey = response.imageKey
                width = originalWidth
                height = originalHeight
                // mark as uploaded
                status = 2
            }
            return uploadImage
        } else {
            throw RuntimeException("upload image failed")
        }
    }
}
