/*
 * Wraps the gesture network calls in callback form. Each method starts one request and returns a
 * Disposable that the caller can dispose to drop the result. Both callbacks default to null, so a
 * caller may ignore success, failure or both.
 */
package com.edu.classroom.gesture.decode

import edu.drariza.gesture.GestureUploadRequest
import edu.drariza.gesture.GestureUploadResponse
import edu.drariza.gesture.GetCurrentGestureTypeResponse
import edu.drariza.gesture.GetGestureConfigResponse
import edu.drariza.gesture.SubmitGestureResponse
import io.reactivex.disposables.Disposable

interface GestureRepository {

    /**
     * Sends a room id, a gesture id and an integer action for that gesture.
     */
    fun submitGesture(
        roomId: String,
        gestureId: String,
        action: Int,
        onSuccess: ((response: SubmitGestureResponse) -> Unit)? = null,
        onError: ((error: Throwable) -> Unit)? = null
    ): Disposable

    /**
     * 获取当前课堂手势配置属性
     */
    fun getConfig(
        onSuccess: ((response: GetGestureConfigResponse) -> Unit)? = null,
        onError: ((error: Throwable) -> Unit)? = null
    ): Disposable

    /**
     * 获取当前课堂手势类型
     */
    fun getCurrentGestureType(
        roomid: String,
        quizID: String,
        onSuccess: ((response: GetCurrentGestureTypeResponse) -> Unit)? = null,
        onError: ((error: Throwable) -> Unit)? = null
    ): Disposable

    /*
     * 课堂中手势上报接口
     */
    fun uploadGesture(
        request: GestureUploadRequest,
        onSuccess: ((response: GestureUploadResponse) -> Unit)? = null,
        onError: ((error: Throwable) -> Unit)? = null
    ): Disposable
}
