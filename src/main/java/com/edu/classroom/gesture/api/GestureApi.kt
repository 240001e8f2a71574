/*
 * Declares the gesture endpoints as a Retrofit-style service, where each method posts a request
 * body to one path and returns an RxJava Single of the matching response. Every call carries a
 * Retry value of 3 except the user record query, which carries 1. Callers get a cold Single, so no
 * request is sent until something subscribes.
 */
package com.edu.classroom.gesture.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.gesture.GestureUploadRequest
import edu.drariza.gesture.GestureUploadResponse
import edu.drariza.gesture.GetCurrentGestureTypeRequest
import edu.drariza.gesture.GetCurrentGestureTypeResponse
import edu.drariza.gesture.GetGestureConfigRequest
import edu.drariza.gesture.GetGestureConfigResponse
import edu.drariza.gesture.SubmitGestureRequest
import edu.drariza.gesture.SubmitGestureResponse
import edu.drariza.gesture.UserGestureRecordRequest
import edu.drariza.gesture.UserGestureRecordResponse
import io.reactivex.Single

interface GestureApi {

    /**
     * Submits one gesture action. GestureRepositoryImpl builds the body from a room id, a gesture
     * id and an action id.
     */
    @POST("/classroom/tools/gesture/v1/submit/")
    @Retry(3)
    fun submitGesture(@Body request: SubmitGestureRequest): Single<SubmitGestureResponse>

    /**
     * 获取手势配置
     */
    @POST("/classroom/tools/gesture/v1/get_gesture_config/")
    @Retry(3)
    fun getConfig(@Body request: GetGestureConfigRequest): Single<GetGestureConfigResponse>

    @POST("/classroom/tools/gesture/v1/user_record/")
    @Retry(1)
    fun getRecord(@Body request: UserGestureRecordRequest): Single<UserGestureRecordResponse>

    /**
     * 获取当前课堂手势类型
     */
    @POST("/classroom/tools/gesture/v1/get_current_gesture_type/")
    @Retry(3)
    fun getCurrentGestureType(@Body request: GetCurrentGestureTypeRequest): Single<GetCurrentGestureTypeResponse>

    /**
     * 课堂中手势上报接口
     */
    @POST("/classroom/tools/gesture/v1/gesture_upload/")
    @Retry(3)
    fun upLoadUserGesture(@Body request: GestureUploadRequest): Single<GestureUploadResponse>
}
