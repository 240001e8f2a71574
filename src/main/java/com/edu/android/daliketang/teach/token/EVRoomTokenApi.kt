/*
 * Declares the form-encoded token request, which sends the role integer as a field and returns the
 * untyped body for the caller to unpack.
 */
package com.edu.android.daliketang.teach.token

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface EVRoomTokenApi {
  @FormUrlEncoded
  @POST("/ev/mine/v1/fetch_classroom_token/")
  @Retry(1)
  fun requestRoomToken(@Field("role") role: Int): Single<Any>
}
