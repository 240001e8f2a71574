/*
 * Declares the im_sign GET call; the String argument is sent as app_key and the result is left
 * untyped as Any.
 */
package com.edu.android.daliketang.mine.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

import io.reactivex.Single

// 获取在线客服初始化必须参数的接口
interface SobotInitParamFetcher {
    @GET("/ev/me/v1/im_sign/")
    fun getImInitSign(@Query("app_key") type: String): Single<Any>
}
