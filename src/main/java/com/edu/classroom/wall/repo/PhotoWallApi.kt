/*
 * Declares four photo wall HTTP endpoints for the network layer to implement: listing the user's
 * own committed photos, listing photos on the wall, uploading a photo and liking. Each endpoint is
 * a POST that sends its request object as the body and delivers the response as an RxJava Single.
 * Each also carries Retry(2) for the RxJava2 retry adapter.
 */
package com.edu.classroom.wall.repo

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.wall.LikeRequest
import edu.drariza.wall.LikeResponse
import edu.drariza.wall.ListOnWallPhotosRequest
import edu.drariza.wall.ListOnWallPhotosResponse
import edu.drariza.wall.ListOwnCommittedPhotosRequest
import edu.drariza.wall.ListOwnCommittedPhotosResponse
import edu.drariza.wall.UploadPhotoRequest
import edu.drariza.wall.UploadPhotoResponse
import io.reactivex.Single

interface PhotoWallApi {
    @POST("/classroom/interact/photo_wall/v1/list_own_committed_photos/")
    @Retry(2)
    fun listOwnCommittedPhotos(@Body listOwnCommittedPhotosRequest: ListOwnCommittedPhotosRequest): Single<ListOwnCommittedPhotosResponse>

    @POST("/classroom/interact/photo_wall/v1/list_on_wall_photos/")
    @Retry(2)
    fun listPhotosOnWall(@Body listPhotosOnWallRequest: ListOnWallPhotosRequest): Single<ListOnWallPhotosResponse>

    /**
     * The request carries a URL for the photo, not image bytes.
     */
    @POST("/classroom/interact/photo_wall/v1/upload_photo/")
    @Retry(2)
    fun uploadPhoto(@Body uploadPhotoRequest: UploadPhotoRequest): Single<UploadPhotoResponse>

    @POST("/classroom/interact/photo_wall/v1/like/")
    @Retry(2)
    fun like(@Body likeRequest: LikeRequest): Single<LikeResponse>
}
