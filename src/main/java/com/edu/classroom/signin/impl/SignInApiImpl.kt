/*
 * Builds sign-in record and submit requests from a room id and scene, and passes them to the API
 * objects from IGetSignRecordApi.getApi() and ISubmitSignApi.getApi(), returning their Single
 * results unchanged. Each method first asks PatchProxy whether a patch handles the call, and if
 * one does, returns that patched result instead. submitSign copies optional image bytes into an
 * okio ByteString and puts the image and sign type on the request only when they are non-null.
 */
package com.edu.classroom.signin.impl

import com.bytedance.ttnet.d.e
import com.edu.classroom.signin.api.IGetSignRecordApi
import com.edu.classroom.signin.api.ISubmitSignApi
import com.edu.classroom.signin.api.SignApi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.signin.GetUserSignRecordRequest
import edu.drariza.signin.GetUserSignRecordResponse
import edu.drariza.signin.Scene
import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignRequest
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Single
import java.io.ByteArrayInputStream
import javax.inject.Inject
import okio.ByteString.Companion.readByteString

class SignInApiImpl @Inject constructor() : SignApi {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getSignRecord(
        roomId: String,
        scene: Scene
    ): Single<GetUserSignRecordResponse> {
        // When PatchProxy reports the call as supported, its result replaces the whole body;
        // otherwise the request is built and sent below.
        val result = PatchProxy.proxy(arrayOf<Any?>(roomId, scene), this, changeQuickRedirect, false, 39123)
        if (result.isSupported) {
            return result.result as Single<GetUserSignRecordResponse>
        }
        val request = GetUserSignRecordRequest.Builder()
            .room_id(roomId)
            .scene(scene)
            .build()
        return IGetSignRecordApi.getApi()
            .getSignRecord(request)
    }

    override fun submitSign(
        roomId: String,
        scene: Scene,
        imageBytes: ByteArray?,
        type: SignType?
    ): Single<SubmitSignResponse> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(roomId, scene, imageBytes, type), this, changeQuickRedirect, false, 39124
        )
        if (result.isSupported) {
            return result.result as Single<SubmitSignResponse>
        }
        // readByteString reads exactly it.size bytes from the stream into a ByteString; a null
        // array leaves imageData null, and an empty array gives an empty ByteString.
        val imageData = imageBytes?.let {
            ByteArrayInputStream(
                it
            ).readByteString(
                it.size
            )
        }

        val request = with(SubmitSignRequest.Builder()) {
            room_id(roomId)
            scene(scene)
            // Optional fields are set only when present, so a null image or type leaves that field
            // unset on the built request.
            imageData?.let {
                img_data(
                    it
                )
            }
            type?.let {
                sign_type(
                    it
                )
            }
            build()
        }
        // The second argument is a new e instance whose d, c and e fields are all set to 10000
        // before it is passed along with the request.
        return ISubmitSignApi.getApi().submitSign(request, e().apply {
            d = 10000
            c = 10000
            e = 10000
        })
    }

}
