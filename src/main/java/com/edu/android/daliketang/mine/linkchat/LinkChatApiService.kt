/*
 * Declares the GET call for the chat URL response, which LinkChatLauncher requests off the main
 * thread.
 */
package com.edu.android.daliketang.mine.linkchat

import com.bytedance.retrofit2.http.GET
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface LinkChatApiService {

    @Retry(2)
    @GET("/ev/me/v1/get_linkchat_url/")
    fun getLinkChatUrlData(): Single<MeV1GetLinkchatUrlResponse>
}
