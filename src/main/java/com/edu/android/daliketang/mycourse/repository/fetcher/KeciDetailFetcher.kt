/*
 * Retrofit service for one keci, returning RxJava Singles. It loads keci detail by banke, keci and
 * period exam ids, and it reports user clicks back to the server.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mycourse.repository.model.KeciDetailResponse
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface KeciDetailFetcher {

  @GET("/ev/mine/v1/keci_detail/")
  @Retry(2)
  fun getKeciDetail(
      @Query("banke_id") bankeId: String, @Query("keci_id") keciId: String,
      @Query("period_exam_id") periodExamId: String): Single<KeciDetailResponse>

  /**
   * Click reports go out as a GET with query parameters, and the reply is only the generic
   * BaseResponse, with no payload model.
   */
  @GET("/ev/mine/v1/user_click/")
  @Retry(2)
  fun taskClicked(@Query("banke_id") bankeId: String,
          @Query("event_id") eventId: String,
          @Query("click_event_type") eventType: Int): Single<BaseResponse>
}
