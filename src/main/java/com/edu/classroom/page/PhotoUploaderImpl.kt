/*
 * Sends one image for a room to the upload service and reports whether the server accepted it. It
 * also logs the returned image URI, the error tips and the error number.
 */
package com.edu.classroom.page

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.page.api.ImageUploadChecker
import com.edu.classroom.page.api.UploadPhotoAPI
import edu.drariza.common.ErrNo
import edu.drariza.page.SpecifyImg
import edu.drariza.page.UploadImgRequest
import edu.drariza.page.UploadImgResponse
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString

class PhotoUploaderImpl @Inject constructor(private val retrofit: ServiceLocator) :
    ImageUploadChecker {

    /**
     * The service is fetched from the locator on first use, not when the uploader is built.
     */
    private val uploadPhotoApi: UploadPhotoAPI by lazy {
        retrofit.getService(UploadPhotoAPI::class.java)
    }

    override suspend fun checkImage(roomId: String, images: ByteString, seqId: String): Boolean {
        // Both the request and the await run on the IO dispatcher; the image kind is always sent
        // as SpecifyImgUnknown.
        val res: UploadImgResponse = withContext(Dispatchers.IO) {
            uploadPhotoApi.uploadPhotoAsync(
                UploadImgRequest(
                    roomId,
                    images,
                    seqId,
                    SpecifyImg.SpecifyImgUnknown
                )
            ).await()
        }
        PageLogger.i(" res uri : " + res.img_uri + "    error info:  " + res.err_tips + "     " + res.err_no + "   seqId : " + seqId)
        // Any error number other than SUCCESS yields false, even if an image URI came back.
        return res.err_no == ErrNo.SUCCESS
    }

}
