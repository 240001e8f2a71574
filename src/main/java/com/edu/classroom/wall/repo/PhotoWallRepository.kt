/*
 * Builds photo wall request objects from plain room, wall and photo arguments and sends them
 * through PhotoWallApi. It returns the network layer's RxJava Single without subscribing to it, so
 * nothing is sent until a caller subscribes. The API implementation is created from
 * ClassroomConfig2's network executor the first time a call reads the api getter. Every method,
 * the lazy builder and the getter first consult the Robust PatchProxy and return the patch's
 * result whenever a patch claims the call.
 */
package com.edu.classroom.wall.repo

import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.wall.LikeRequest
import edu.drariza.wall.LikeResponse
import edu.drariza.wall.ListOnWallPhotosRequest
import edu.drariza.wall.ListOnWallPhotosResponse
import edu.drariza.wall.ListOwnCommittedPhotosRequest
import edu.drariza.wall.ListOwnCommittedPhotosResponse
import edu.drariza.wall.UploadPhotoRequest
import edu.drariza.wall.UploadPhotoResponse
import io.reactivex.Single
import javax.inject.Inject

class PhotoWallRepository @Inject constructor() {
    /**
     * Creation waits until first use, and the instance is reused afterwards.
     * ClassroomConfig2.get() must therefore be ready by the first request, not when the repository
     * is constructed.
     */
    private val apiDelegate: Lazy<PhotoWallApi> = lazy {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46588
        )
        if (proxy.isSupported) proxy.result as PhotoWallApi else {
            ClassroomConfig2.get().networkExecutor.create(
                PhotoWallApi::class.java
            )
        }
    }

    /**
     * Reads through apiDelegate on every access, so a patch can supply a different PhotoWallApi
     * per call without replacing the cached instance.
     */
    private val api: PhotoWallApi
        get() {
            val proxy = PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46583
            )
            return if (proxy.isSupported) proxy.result as PhotoWallApi else apiDelegate.value
        }

    fun listOwnCommittedPhotos(
        roomId: String,
        photoWallId: String
    ): Single<ListOwnCommittedPhotosResponse> {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(roomId, photoWallId),
            this,
            changeQuickRedirect,
            false,
            46584
        )
        // Arguments go into the request positionally in parameter order, so swapping roomId and
        // photoWallId at a call site would send them in the wrong fields.
        return if (proxy.isSupported) (proxy.result as Single<ListOwnCommittedPhotosResponse>) else api.listOwnCommittedPhotos(
            ListOwnCommittedPhotosRequest(roomId, photoWallId)
        )
    }

    fun listPhotosOnWall(
        roomId: String,
        photoWallId: String
    ): Single<ListOnWallPhotosResponse> {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(roomId, photoWallId),
            this,
            changeQuickRedirect,
            false,
            46585
        )
        return if (proxy.isSupported) (proxy.result as Single<ListOnWallPhotosResponse>) else api.listPhotosOnWall(
            ListOnWallPhotosRequest(roomId, photoWallId)
        )
    }

    fun uploadPhoto(
        roomId: String,
        photoWallId: String,
        url: String
    ): Single<UploadPhotoResponse> {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(roomId, photoWallId, url),
            this,
            changeQuickRedirect,
            false,
            46586
        )
        // url becomes the third request field. No image data is sent here, only the request that
        // names the URL.
        return if (proxy.isSupported) (proxy.result as Single<UploadPhotoResponse>) else api.uploadPhoto(
            UploadPhotoRequest(roomId, photoWallId, url)
        )
    }

    /**
     * likeType is boxed with Integer.valueOf because PatchProxy takes its arguments as an Object
     * array. Nothing here checks its value before it is sent.
     */
    fun like(roomId: String, photoWallId: String, likeType: Int): Single<LikeResponse> {
        val proxy =
            PatchProxy.proxy(
                arrayOf<Any>(
                    roomId,
                    photoWallId,
                    Integer.valueOf(likeType)
                ),
                this,
                changeQuickRedirect,
                false,
                46587
            )
        return if (proxy.isSupported) (proxy.result as Single<LikeResponse>) else api.like(
            LikeRequest(
                roomId,
                photoWallId,
                likeType
            )
        )
    }

    companion object {
        // Hot-patch redirect used by Robust
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
