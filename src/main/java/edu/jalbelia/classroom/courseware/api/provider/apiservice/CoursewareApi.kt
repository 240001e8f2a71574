/*
 * Declares the courseware and room HTTP endpoints as a Retrofit-style interface: each method posts
 * its request object as the body to a fixed path, and all carry @Retry(1). Results come as
 * Observable, coroutine Deferred, or Single for the frontier and interactive calls, and the
 * methods with @ExtraInfo take an untyped extra value alongside the body.
 */
package edu.jalbelia.classroom.courseware.api.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.courseware.GetNpyFrontierRequest
import edu.drariza.courseware.GetNpyFrontierResponse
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
     * Shares its path and request type with getRoomCoursewareAsync; only the Observable return
     * differs.
     */
    @POST("/classroom/courseware/page/v1/get_room_courseware/")
    @Retry(1)
    fun getRoomCourseware(@Body request: GetRoomCoursewareRequest, @ExtraInfo extraInfo: Any): Observable<GetRoomCoursewareResponse>

    /**
     * Coroutine form of getRoomCourseware: callers await the Deferred instead of subscribing.
     */
    @POST("/classroom/courseware/page/v1/get_room_courseware/")
    @Retry(1)
    fun getRoomCoursewareAsync(@Body request: GetRoomCoursewareRequest, @ExtraInfo extraInfo: Any): Deferred<GetRoomCoursewareResponse>

    /**
     * Posts an MGetPageRequest to the m_get_page path and, like getRoomCoursewareAsync, returns a
     * Deferred.
     */
    @POST("/classroom/courseware/page/v1/m_get_page/")
    @Retry(1)
    fun getUploadPageAsync(@Body request: MGetPageRequest, @ExtraInfo extraInfo: Any): Deferred<MGetPageResponse>

    /**
     * Uses the room prefix rather than courseware/page and takes no extra info.
     */
    @POST("/classroom/room/v1/get_npy_frontier/")
    @Retry(1)
    fun getNPYCocosFrontier(@Body request: GetNpyFrontierRequest): Single<GetNpyFrontierResponse>

    /**
     * Name and path differ: it posts to update_interactive_status, not a submit path.
     */
    @POST("/classroom/courseware/page/v1/update_interactive_status/")
    @Retry(1)
    fun submitInteractiveStatus(@Body request: UpdateInteractiveStatusRequest): Single<UpdateInteractiveStatusResponse>

    @POST("/classroom/courseware/page/v1/submit_interactive_event/")
    @Retry(1)
    fun submitInteractiveEvent(@Body request: SubmitInteractiveEventRequest): Single<SubmitInteractiveEventResponse>

    @POST("/classroom/courseware/page/v1/get_interactive_status/")
    @Retry(1)
    fun getInteractiveStatus(@Body request: GetInteractiveStatusRequest): Single<GetInteractiveStatusResponse>

    /**
     * Same Observable-plus-extra-info shape as getRoomCourseware, on the get_courseware_resource
     * path.
     */
    @POST("/classroom/courseware/page/v1/get_courseware_resource/")
    @Retry(1)
    fun getRoomCoursewareResource(@Body request:GetCoursewareResourceRequest, @ExtraInfo extraInfo: Any):Observable<GetCoursewareResourceResponse>

    /**
     * Room prefix like getNPYCocosFrontier, but returns an Observable and takes extra info.
     */
    @POST("/classroom/room/v1/get_room_preload_info/")
    @Retry(1)
    fun getPreloadRoom(@Body request:GetRoomPreloadInfoRequest, @ExtraInfo extraInfo: Any):Observable<GetRoomPreloadInfoResponse>

}
