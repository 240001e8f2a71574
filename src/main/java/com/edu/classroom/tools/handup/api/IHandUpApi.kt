/*
 * Declares the three hand-up endpoints as POST calls that take request messages as their bodies; a
 * network executor turns the interface into a live service.
 */
package com.edu.classroom.tools.handup.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.handup.GetUserHandupRequest
import edu.drariza.handup.GetUserHandupResponse
import edu.drariza.handup.HandupRequest
import edu.drariza.handup.HandupResponse
import edu.drariza.handup.PutDownRequest
import edu.drariza.handup.PutDownResponse
import io.reactivex.Observable
import io.reactivex.Single

interface IHandUpApi {

    /**
     * Put-down and status lookups return Single, so they give one response or an error, while
     * hand-up returns Observable; every endpoint carries the same Retry(2) annotation.
     */
    @POST("/classroom/tools/handup/v1/put_down")
    @Retry(2)
    fun putDown(@Body request: PutDownRequest): Single<PutDownResponse>

    @POST("/classroom/tools/handup/v1/handup")
    @Retry(2)
    fun handUp(@Body request: HandupRequest): Observable<HandupResponse>

    @POST("/classroom/tools/handup/v1/get_user_handup")
    @Retry(2)
    fun getHandUpStatus(@Body request: GetUserHandupRequest): Single<GetUserHandupResponse>

    /**
     * The empty companion lets extension functions be attached to IHandUpApi.Companion.
     */
    companion object
}
