/*
 * Retrofit service for the user's banke list at one v2 path, either posted with a request body or
 * fetched by a plain GET. Both calls return a coroutine Deferred.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.repository.model.MyBankeListRequest
import com.edu.android.daliketang.mycourse.repository.model.MyCoursesResponse

import kotlinx.coroutines.Deferred

interface MyCoursesFetcher {

  /**
   * The fixed ReqFormat header is sent only with this POST form, whose body the converter
   * serializes from MyBankeListRequest. Neither call in this interface carries the Retry
   * annotation.
   */
  @Headers("ReqFormat: 1")
  @POST("/ev/mine/v2/mybanke_list/")
  fun getMyCoursesAsyncV2(
      @Body request: MyBankeListRequest
  ): Deferred<MyCoursesResponse>

  @GET("/ev/mine/v2/mybanke_list/")
  fun queryMyCoursesAsyncV2(): Deferred<MyCoursesResponse>
}
