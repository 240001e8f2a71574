/*
 * Declares the GET request that loads the opening splash info as a Single, annotated with
 * Retry(2).
 */
package com.edu.android.daliketang.splash

import com.bytedance.retrofit2.http.GET
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface SplashApi {

    @GET("/ev/feed/v1/opening_info/")
    @Retry(2)
    fun loadSplashInfo(): Single<SplashInfoResponse>
}
