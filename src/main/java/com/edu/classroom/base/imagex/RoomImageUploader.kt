/*
 * Uploads local images for a classroom in two steps. It fetches a client ImageX upload token from
 * the network service, then runs a fresh ImageXUploader with that token. The batch result goes to
 * exactly one of the optional callbacks: success with the image list, or fail with a message.
 */
package com.edu.classroom.base.imagex

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.imagex.api.ImageXApi
import com.edu.classroom.base.log.ClassroomLogger
import edu.drariza.common.GetImageXUploadTokenRequest
import edu.drariza.common.GetImageXUploadTokenResponse
import edu.drariza.common.TokenType
import io.reactivex.schedulers.Schedulers

class RoomImageUploader {
    private val tag = "RoomImageUploadHelper"

    /**
     * @param imagePaths 图片路径
     * @param success 上传成功的回调
     * @param fail 上传失败的回调
     */
    fun uploadImages(imagePaths: Array<String>, success: ((List<ImageInfo>) -> Unit)?, fail: ((String) -> Unit)?) {
        // Empty input fails at once, with no token request.
        if (imagePaths.isEmpty()) {
            fail?.invoke("imagePaths is null or empty")
            return
        }

        requestToken { token ->
            if (token != null) {
                // Each call creates its own uploader, so separate calls don't stop each other's
                // uploads.
                ImageXUploader().upload(token.token, imagePaths) { images, hasFail, failInfo ->
                    if (hasFail || images.isEmpty()) {
                        ClassroomLogger.i("$tag hasFail")
                        fail?.invoke(failInfo)
                    } else {
                        ClassroomLogger.i("$tag success")
                        success?.invoke(images)
                    }
                }
            } else {
                fail?.invoke("fetch token error")
            }
        }
    }

    private fun requestToken(callback: (GetImageXUploadTokenResponse?) -> Unit) {
        val req = GetImageXUploadTokenRequest(TokenType.TokenTypeClient)
        ClassroomConfig2.get()
            .networkExecutor.getService(ImageXApi::class.java)
            .getImageToken(
                req
            )
            .subscribeOn(Schedulers.io())
            .subscribe({
                ClassroomLogger.i("$tag requestSignInfo success")
                callback.invoke(it)
            }, {
                ClassroomLogger.i("$tag requestSignInfo Fail")
                callback.invoke(null)
            })
    }
}
