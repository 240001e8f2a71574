/*
 * Declares the POST request that fetches upgrade info as an Observable of UpgradeResponse.
 */
package com.edu.android.daliketang.update.business

import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Observable

/**
 * 网络请求定义接口
 */
interface UpgradeApi {
    @Retry(1)
    @POST("/ev/me/v1/upgrade/")
    fun upgradeInfo(): Observable<UpgradeResponse>
}
