/*
 * Implements GestureRepository on top of GestureApi. Each method builds a protocol request, runs
 * the call on the RxJava io scheduler and delivers the outcome to the optional callbacks on the
 * Android main thread. Every method subscribes at once and returns that subscription's Disposable,
 * so the request is already under way when the method returns, and disposing it keeps the
 * callbacks from firing. Error handling differs per method: submitGesture logs both outcomes and
 * prints failures, getConfig prints failures, and the other two pass results straight through.
 */
package com.edu.classroom.gesture.decode

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.gesture.api.GestureApi
import com.edu.classroom.gesture.api.GestureLogger
import edu.drariza.gesture.GestureUploadRequest
import edu.drariza.gesture.GestureUploadResponse
import edu.drariza.gesture.GetCurrentGestureTypeRequest
import edu.drariza.gesture.GetCurrentGestureTypeResponse
import edu.drariza.gesture.GetGestureConfigRequest
import edu.drariza.gesture.GetGestureConfigResponse
import edu.drariza.gesture.SubmitGestureRequest
import edu.drariza.gesture.SubmitGestureResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class GestureRepositoryImpl @Inject constructor() : GestureRepository {

    /**
     * The service is created once per instance from the network executor of the global
     * ClassroomConfig2, so that config must be ready before this class is constructed.
     */
    private val gestureApi: GestureApi = ClassroomConfig2.get().networkExecutor.create(
            GestureApi::class.java)

    override fun submitGesture(
            roomId: String,
            gestureId: String,
            action: Int,
            onSuccess: ((response: SubmitGestureResponse) -> Unit)?,
            onError: ((error: Throwable) -> Unit)?
    ): Disposable {
        GestureLogger.debug(msg = "submit gesture: roomid=$roomId, gesure_id=$gestureId action=$action")
        // The action int is sent as gesture_action_id, next to room_id and gesture_id.
        return gestureApi.submitGesture(SubmitGestureRequest.Builder().room_id(roomId).gesture_id(gestureId).gesture_action_id(action).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess?.invoke(it)
                    GestureLogger.debug(msg = "submit success")
                }, {
                    it.printStackTrace()
                    onError?.invoke(it)
                    GestureLogger.debug(msg = "submit fail")
                })
    }

    override fun getConfig(
            onSuccess: ((response: GetGestureConfigResponse) -> Unit)?,
            onError: ((error: Throwable) -> Unit)?
    ): Disposable {
        // The config request is built with no fields set here.
        return gestureApi.getConfig(GetGestureConfigRequest.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess?.invoke(it)
                }, {
                    it.printStackTrace()
                    onError?.invoke(it)
                })
    }

    override fun uploadGesture(
            request: GestureUploadRequest,
            onSuccess: ((response: GestureUploadResponse) -> Unit)?,
            onError: ((error: Throwable) -> Unit)?
    ): Disposable {
        // The caller builds the request itself. Unlike submitGesture and getConfig, errors here
        // are only passed on and not printed.
        return gestureApi.upLoadUserGesture(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onSuccess?.invoke(response)
                }) { error ->
                    onError?.invoke(error)
                }
    }

    override fun getCurrentGestureType(
            roomid: String,
            quizID: String,
            onSuccess: ((response: GetCurrentGestureTypeResponse) -> Unit)?,
            onError: ((error: Throwable) -> Unit)?
    ): Disposable {
        // quizID is sent as the request's unique_id field.
        return gestureApi.getCurrentGestureType(GetCurrentGestureTypeRequest.Builder().room_id(roomid).unique_id(quizID).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess?.invoke(it)
                }, {
                    onError?.invoke(it)
                })
    }
}
