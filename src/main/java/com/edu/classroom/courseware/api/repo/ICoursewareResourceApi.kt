/*
 * Declares a Retrofit service with one call. The call posts a GetCoursewareResourceRequest as the
 * body to the courseware page endpoint and exposes the decoded GetCoursewareResourceResponse as an
 * RxJava Observable.
 */
package com.edu.classroom.courseware.api.repo

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.page.GetCoursewareResourceRequest
import edu.drariza.page.GetCoursewareResourceResponse
import io.reactivex.Observable

interface ICoursewareResourceApi {
    @POST("/classroom/courseware/page/v1/get_courseware_resource/")
    @Retry(3)
    fun getCoursewareResource(
        @Body request: GetCoursewareResourceRequest,
        @ExtraInfo info: Any
    ): Observable<GetCoursewareResourceResponse>

    /**
     * The empty companion object gives extension functions a place to attach to the interface
     * type.
     */
    companion object
}
