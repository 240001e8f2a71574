/*
 * Turns an upload response into the image it belongs to, failing the stream when no key came back.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.UploadImage
import com.edu.android.exam.provider.UploadAnswerImageResponse
import io.reactivex.functions.Function

class UploadResultMapper(val image: UploadImage) :
    Function<UploadAnswerImageResponse, UploadImage> {
    override fun apply(t: UploadAnswerImageResponse): UploadImage {
        return handleUploadResult(t)
    }

    private fun handleUploadResult(response: UploadAnswerImageResponse): UploadImage {
        // A success flag alone is not enough: a null or empty key also leads to the exception
        // below.
        if (response.isSuccess() && !response.imageKey.isNullOrEmpty()) {
            image.imageKey = response.imageKey
            return image
        }

        throw RuntimeException("upload image failed")
    }
}
