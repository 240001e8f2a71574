/*
 * Retrofit service that fetches the keci list for one banke from the v2 mybanke_detail endpoint,
 * as an RxJava Single.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mycourse.repository.model.MyKeciListResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface MyKeciListFetcher {

  @GET("/ev/mine/v2/mybanke_detail/")
  @Retry(2)
  fun getKeciList(@Query("banke_id") bankeId: String): Single<MyKeciListResponse>
}
