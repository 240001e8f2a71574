/*
 * Retrofit service that fetches keshi detail as an RxJava Single, identified by five ids sent
 * together as query parameters.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mycourse.repository.model.KeshiDetailResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface KeshiDetailFetcher {

  /**
   * The argument order is keshi, banke, keci, xiaoban, lesson. Because all five are Strings,
   * swapping two still compiles but sends the wrong query values.
   */
  @GET("/ev/mine/v1/keshi_detail/")
  @Retry(2)
  fun getKeshiDetail(@Query("keshi_id") keshiId: String,
          @Query("banke_id") bankeId: String,
          @Query("keci_id") keciId: String,
          @Query("xiaoban_id") xiaobanId: String,
          @Query("lesson_id") lessonId: String):  Single<KeshiDetailResponse>
}
