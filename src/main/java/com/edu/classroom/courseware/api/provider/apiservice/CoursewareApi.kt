/*
 * Declares the POST endpoints the courseware layer calls for interactive page status, interactive
 * events, room preload info, room courseware, courseware resources and batch page fetches. Each
 * method sends a generated request message as the body and returns the matching response as an
 * RxJava Single or Observable or as a coroutine Deferred, so callers choose the style. Every
 * endpoint carries a Retry(1) annotation, and the room and page fetches also take an untyped
 * ExtraInfo value next to the body.
 */
package com.edu.classroom.courseware.api.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.courseware.GetRoomPreloadInfoRequest
import edu.drariza.courseware.GetRoomPreloadInfoResponse
import edu.drariza.page.GetCoursewareResourceRequest
import edu.drariza.page.GetCoursewareResourceResponse
import edu.drariza.page.GetInteractiveStatusRequest
import edu.drariza.page.GetInteractiveStatusResponse
import edu.drariza.page.GetRoomCoursewareRequest
import edu.drariza.page.GetRoomCoursewareResponse
import edu.drariza.page.MGetPageRequest
import edu.drariza.page.MGetPageResponse
import edu.drariza.page.SubmitInteractiveEventRequest
import edu.drariza.page.SubmitInteractiveEventResponse
import edu.drariza.page.UpdateInteractiveStatusRequest
import edu.drariza.page.UpdateInteractiveStatusResponse
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Deferred

interface CoursewareApi {

    /**
     * Despite the submit name, this posts an UpdateInteractiveStatusRequest to the
     * update_interactive_status path.
     */
    @POST("/classroom/courseware/page/v1/update_interactive_status/")
    @Retry(1)
    fun submitInteractiveStatus(
        @Body request: UpdateInteractiveStatusRequest
    ): Single<UpdateInteractiveStatusResponse>

    @POST("/classroom/courseware/page/v1/get_interactive_status/")
    @Retry(1)
    fun getInteractiveStatus(
        @Body request: GetInteractiveStatusRequest
    ): Single<GetInteractiveStatusResponse>

    @POST("/classroom/courseware/page/v1/submit_interactive_event/")
    @Retry(1)
    fun submitInteractiveEvent(
        @Body request: SubmitInteractiveEventRequest
    ): Single<SubmitInteractiveEventResponse>

    /**
     * Returns an Observable rather than a Single, and the info argument is passed through
     * ExtraInfo, not inside the request body.
     */
    @POST("/classroom/room/v1/get_room_preload_info/")
    @Retry(1)
    fun getPreloadRoom(
        @Body request: GetRoomPreloadInfoRequest,
        @ExtraInfo info: Any
    ): Observable<GetRoomPreloadInfoResponse>

    @POST("/classroom/courseware/page/v1/get_room_courseware/")
    @Retry(1)
    fun getRoomCourseware(
        @Body request: GetRoomCoursewareRequest,
        @ExtraInfo info: Any
    ): Observable<GetRoomCoursewareResponse>

    /**
     * Same path and request type as getRoomCourseware, but the result comes back as a Deferred for
     * coroutine callers that await it instead of subscribing.
     */
    @POST("/classroom/courseware/page/v1/get_room_courseware/")
    @Retry(1)
    fun getRoomCoursewareAsync(
        @Body request: GetRoomCoursewareRequest,
        @ExtraInfo info: Any
    ): Deferred<GetRoomCoursewareResponse>

    @POST("/classroom/courseware/page/v1/get_courseware_resource/")
    @Retry(1)
    fun getRoomCoursewareResource(
        @Body request: GetCoursewareResourceRequest,
        @ExtraInfo info: Any
    ): Observable<GetCoursewareResourceResponse>

    /**
     * Posts an MGetPageRequest to the m_get_page path and returns the MGetPageResponse as a
     * Deferred.
     */
    @POST("/classroom/courseware/page/v1/m_get_page/")
    @Retry(1)
    fun getUploadPageAsync(
        @Body request: MGetPageRequest,
        @ExtraInfo info: Any
    ): Deferred<MGetPageResponse>
}
