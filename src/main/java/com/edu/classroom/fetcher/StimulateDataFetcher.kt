/*
 * Declares a Retrofit-style service with two methods. Each one POSTs a form-encoded room id to a
 * stimulate endpoint and returns a Deferred response: one gets the user's own statistics and the
 * other gets an award ranking.
 */
package com.edu.classroom.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.core.entity.UserStimulateResponse
import kotlinx.coroutines.Deferred

interface StimulateDataFetcher {

  @Retry(2)
  @POST("/classroom/stimulate/v1/get_user_stimulate_statistic/")
  @FormUrlEncoded
  fun getRemoteAccountAsync(@Field("room_id") roomId: String): Deferred<UserStimulateResponse>

  /**
   * The ranking is paged with offset and count, and currency and dimension are sent as plain ints.
   */
  @Retry(2)
  @POST("/classroom/stimulate/v1/get_award_rank/")
  @FormUrlEncoded
  fun getRemoteRankListAsync(@Field("room_id") roomId: String,
      @Field("currency") currency: Int,
      @Field("offset") offset: Int,
      @Field("count") count: Int,
      @Field("dimension") dimension: Int): Deferred<StimulateRankResponse>

}
