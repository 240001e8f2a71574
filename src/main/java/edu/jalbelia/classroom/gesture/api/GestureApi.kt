/*
 * Declares the HTTP endpoints for the classroom gesture tools: reading the gesture configuration,
 * submitting a gesture and reading a user's gesture record. Each method posts its request object
 * as the body and returns an RxJava Single that yields the matching response type.
 */
package edu.jalbelia.classroom.gesture.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.gesture.GetGestureConfigRequest
import edu.drariza.gesture.GetGestureConfigResponse
import edu.drariza.gesture.SubmitGestureRequest
import edu.drariza.gesture.SubmitGestureResponse
import edu.drariza.gesture.UserGestureRecordRequest
import edu.drariza.gesture.UserGestureRecordResponse
import io.reactivex.Single

/**
 * All three paths share the prefix /classroom/tools/gesture/v1/. getRecord has a lower Retry value
 * than getConfig and submitGesture.
 */
interface GestureApi {
    /**
     * 获取手势配置
     */
    @Retry(a = 3)
    @POST(a = "/classroom/tools/gesture/v1/get_gesture_config/")
    fun getConfig(@Body req: GetGestureConfigRequest): Single<GetGestureConfigResponse>

    /**
     * 提交手势信息
     */
    @Retry(a = 3)
    @POST(a = "/classroom/tools/gesture/v1/submit/")
    fun submitGesture(@Body request: SubmitGestureRequest): Single<SubmitGestureResponse>

    /**
     * 获取用户手势记录
     */
    @Retry(a = 1)
    @POST(a = "/classroom/tools/gesture/v1/user_record/")
    fun getRecord(@Body request: UserGestureRecordRequest):
            Single<UserGestureRecordResponse>
}
