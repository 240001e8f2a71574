/*
 * Tracks the sign-in state pushed by SignInManager, republishes it to the UI through LiveData,
 * submits sign-ins for roomId and reports sign show and sign in analytics events. The init block
 * sets the manager params, subscribes to the manager's state stream on the main thread and
 * registers a room listener. That listener and setRoomStatus both write roomStatus, which the two
 * log methods read together with isPlayback to choose the scene. submitSignIn guards against
 * overlapping requests with the submitting flag and posts either the response or the error to
 * separate LiveData.
 */
package edu.jalbelia.classroom.signin.viewmodel

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ttnet.org.chromium.base.Logger

import edu.jalbelia.classroom.base.analytics.AppLog
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.report.EventReporter
import edu.jalbelia.classroom.base.rx.RxHelper
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.signin.api.SignInLogTags
import edu.jalbelia.classroom.signin.manager.SignInManager
import edu.jalbelia.classroom.signin.manager.SignInParams
import edu.jalbelia.classroom.signin.state.SignState
import edu.drariza.signin.SubmitSignResponse

import io.reactivex.android.schedulers.AndroidSchedulers

import org.json.JSONObject

abstract class SignInViewModel(
        private val signInManager: SignInManager,
        private val roomManager: RoomManager,
        private val roomId: String,
        private val logger: AppLog
) : DisposableViewModel() {
    /**
     * Overridden by subclasses; when true, both log methods report the playback scene regardless
     * of roomStatus.
     */
    open val isPlayback: Boolean = false

    /**
     * True from subscription until doFinally of a submit request, so a submitSignIn call made in
     * the meantime returns without sending another request.
     */
    private var submitting = false
    private var roomStatus: RoomStatus = RoomStatus.Initial

    private val _signResponse = MutableLiveData<SubmitSignResponse>()
    val signResponseLiveData: LiveData<SubmitSignResponse> = _signResponse

    private val _error = MutableLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = _error

    private val _signState = MutableLiveData<SignState>()
    val signStateLiveData: MutableLiveData<SignState> = _signState

    init {
        signInManager.updateParams(SignInParams(true, true, true, true, SignState.SIGN_OFF))
        // distinctUntilChanged drops repeated states and observeOn moves delivery to the main
        // thread, where assigning LiveData.value is allowed; the subscription is held in
        // disposables.
        RxHelper.subscribe(
                signInManager.signState.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()),
                disposables,
                {
                    if (_signState.value != it) {
                        SignInLogTags.log("receive_sign_state_in_view_model: last:${_signState.value} new:$it")
                    }
                    // Null states are ignored, and logSignShow fires only on a change into
                    // SIGN_UNCOMMITTED, not on every emission.
                    if (it != null && _signState.value != it) {
                        _signState.value = it
                        if (it == SignState.SIGN_UNCOMMITTED) {
                            logSignShow()
                        }
                    }
                },
                {
                    it.printStackTrace()
                    Logger.e(it.toString())
                }
        )

        roomManager.addListener(object : RoomListener {
            override fun onRoomStatusChanged(status: RoomStatus) {
                roomStatus = status
            }
        })
    }

    fun setRoomStatus(status: RoomStatus) {
        roomStatus = status
    }

    fun setSubmitting(value: Boolean) {
        submitting = value
    }

    fun submitSignIn() {
        if (submitting) return
        RxHelper.subscribe(
                signInManager.submitSign(roomId)
                        .doOnSubscribe {
                            setSubmitting(true)
                        }
                        .doFinally {
                            setSubmitting(false)
                        },
                disposables,
                {
                    _signResponse.value = it
                    logSignIn()
                },
                { _error.value = it }
        )
    }

    private fun logSignShow() {
        val p = JSONObject()
        val p2 = JSONObject()
        // JSONObject.put may throw JSONException; it is swallowed so the event is still reported
        // with whatever fields were set.
        try {
            p.put("scene", if (isPlayback) "playback" else "live")
            p2.put("room_id", roomId)
            p2.put("sign_id", "")
        } catch (ignored: Exception) {
        }
        EventReporter.report("sign", "sign_show", null, null, p, p2)
        val b = Bundle()
        // Playback takes priority over room status; for any status other than RoomStateBefore or
        // Active, the bundle gets no scene key.
        if (isPlayback) {
            b.putString("scene", "playback")
        } else if (roomStatus == RoomStatus.RoomStateBefore) {
            b.putString("scene", "beforeclass")
        } else if (roomStatus == RoomStatus.Active) {
            b.putString("scene", "inclass")
        }
        logger.logEvent("class_sign_show", b)
    }

    private fun logSignIn() {
        val b = Bundle()
        if (isPlayback) {
            b.putString("scene", "playback")
        } else if (roomStatus == RoomStatus.RoomStateBefore) {
            b.putString("scene", "beforeclass")
        } else if (roomStatus == RoomStatus.Active) {
            b.putString("scene", "inclass")
        }
        val roomInfo = roomManager.getRoomInfo().value
        if (roomInfo != null) {
            val begin = roomInfo.scheduled_begin_ts
            // Both roomInfo and its scheduled begin may be null, in which case sign_time is
            // omitted. For example, NtpClock.now() / 1000 of 1000 and a begin of 940 give "60",
            // and signing before the scheduled start gives a negative value.
            if (begin != null) {
                // Time between the scheduled class start and the sign-in
                b.putString("sign_time", "${NtpClock.now() / 1000 - begin}")
            }
        }
        logger.logEvent("class_sign_in", b)
    }
}
