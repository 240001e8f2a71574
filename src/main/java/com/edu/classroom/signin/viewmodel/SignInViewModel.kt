/*
 * Turns a sign-in controller's state stream into LiveData and hands each state, submit result and
 * error to callbacks that UI code registers per sign type, while also sending sign-ins and
 * reporting analytics events. The init block sets the controller config, subscribes to its state
 * stream, and attaches permanent observers to the three LiveData fields. Each observer maps every
 * non-null type other than SignGroupPhoto to SignNormal before looking up a callback, so lookups
 * only ever use SignNormal, SignGroupPhoto or null as the key. Submissions enter through
 * submitSignWithBitmap, and the submitting flag blocks overlapping calls. The room close status
 * chooses the scene string in the analytics events, and onCleared drops all callbacks and the
 * bitmap work.
 */
package com.edu.classroom.signin.viewmodel

import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.signin.api.SignLogger
import com.edu.classroom.signin.controller.SignController
import com.edu.classroom.signin.controller.SignInConfig
import com.edu.classroom.signin.state.SignInTypeWrapper
import com.edu.classroom.signin.state.SignState
import com.ttnet.org.chromium.base.Logger
import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import org.json.JSONObject

/**
 * 点名通用视图模型
 */

@ClassroomUiScope
abstract class SignInViewModel(
    private val signInManager: SignController,
    private val roomManager: RoomStore,
    private val roomId: String,
    private val logger: EventSink
): DisposableViewModel() {

    // 是否为回放上课模式
    open fun isPlaybackMode(): Boolean = false

    /**
     * Sign result
     */
    private val _submitResponse = MutableLiveData<SubmitSignResponse>()
    /**
     * Read-only view of the latest submit result; the observer in init also forwards it to the
     * matching submit callback.
     */
    val submitResponse: LiveData<SubmitSignResponse> get() = _submitResponse

    private val _signInException = MutableLiveData<Throwable>()

    private val _signState = MutableLiveData<SignInTypeWrapper>()
    /**
     * Values written here reach the observer registered in init, which runs the matching state
     * callback and updates signType.
     */
    val signState: MutableLiveData<SignInTypeWrapper> = _signState

    /**
     * Set to true when a submit is subscribed or group-photo compression starts, and reset by
     * doFinally; submitSignWithBitmap checks it.
     */
    private var submitting = false

    /**
     * Type of the most recent state; the exception and response observers use it to choose their
     * callback key.
     */
    private var signType: SignType? = null

    /**
     * 当前教室所处的状态
     */
    private var roomStatus: CloseStatus = CloseStatus.Normal

    /**
     * One callback per key: a later add with the same type replaces the earlier one.
     */
    private val signStateCallbacks = HashMap<SignType, (SignInTypeWrapper) -> Unit>()
    private val signInExceptionCallbacks = HashMap<SignType, (Throwable) -> Unit>()
    private val submitResponseCallbacks = HashMap<SignType, (SubmitSignResponse) -> Unit>()

    init {
        // 初始化为未签到
        signInManager.setConfig(SignInConfig(true, true, true, true, SignState.SIGN_OFF))
        // LiveData is written only when the new wrapper differs by equals from the current one, so
        // repeated identical states neither re-run callbacks nor re-report a sign show. Errors are
        // only logged, and the subscription lives in the base class's disposables.
        signInManager.observeState()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribeBy(disposables, {
                if (_signState.value != it) {
                    SignLogger.i("receive_sign_state_in_view_model: last:${_signState.value} new:$it")
                }
                it?.apply {
                    when {
                        _signState.value != it -> {
                            _signState.value = it
                            if (it.signState == SignState.SIGN_UNCOMMITTED) {
                                this@SignInViewModel.logSignShow()
                            }
                        }
                    }
                }
            }, {
                it.printStackTrace()
                Logger.e(it.toString())
            })

        //签到状态回调
        _signState.observeForever(object : Observer<SignInTypeWrapper> {
            override fun onChanged(signStateWrapper: SignInTypeWrapper) {
                var signType = signStateWrapper.signType
                // For example, a state with any type other than SignGroupPhoto is dispatched to
                // the SignNormal callback, while a null type stays null and looks up the null key.
                if (signStateWrapper.signType != null && signStateWrapper.signType != SignType.SignGroupPhoto) {
                    signType = SignType.SignNormal
                }
                signStateCallbacks[signType]?.invoke(signStateWrapper)
                // signType is updated after the callback runs, so a callback that calls
                // getSignType during dispatch still sees the previous type.
                setSignType(signStateWrapper.signType)
            }
        })

        _signInException.observeForever(object : Observer<Throwable?>{
            override fun onChanged(throwable: Throwable?) {
                // The local variable shadows the field, and its value comes from the latest state
                // rather than from the type passed to submitSign.
                var signType = signType
                if (signType != null && signType != SignType.SignGroupPhoto) {
                    signType = SignType.SignNormal
                }
                if (throwable != null) {
                    signInExceptionCallbacks[signType]?.invoke(throwable)
                }
            }
        })

        _submitResponse.observeForever(object : Observer<SubmitSignResponse>{
            override fun onChanged(submitSignResponse: SubmitSignResponse) {
                var signType = signType
                if (signType != null && signType != SignType.SignGroupPhoto) {
                    signType = SignType.SignNormal
                }
                submitResponseCallbacks[signType]?.invoke(submitSignResponse)
            }
        })

        // Only the close status is used; it feeds the scene values in logSignShow and logSignIn.
        roomManager.addRoomListener(object : RoomListener {
            override fun onRoomClosed(status: CloseStatus) {
                setRoomStatus(status)
            }

            override fun onEvent(data: Any) {
            }

            override fun onMessage(data: Any) {
            }
        })
    }

    fun setRoomStatus(roomStatus: CloseStatus) {
        this.roomStatus = roomStatus
    }

    fun setSubmitting(submitting: Boolean) {
        this.submitting = submitting
    }

    fun getSignStateCallbacks() = signStateCallbacks
    fun getSignInExceptionCallbacks() = signInExceptionCallbacks
    fun getSubmitResponseCallbacks() = submitResponseCallbacks
    fun setSignType(signType: SignType?) {
        this.signType = signType
    }
    fun getSignType() = signType

    fun getSignInManager() = signInManager

    fun getRoomManager() = roomManager

    /**
     * Registering replays the current state at once, even if that state's type does not match the
     * key, so a late subscriber still gets the latest value.
     */
    fun addSignStateCallback(type: SignType, callback: (SignInTypeWrapper) -> Unit) {
        signStateCallbacks[type] = callback
        _signState.value?.apply {
            callback.invoke(this)
        }
    }

    fun addSignInExceptionCallback(type: SignType, callback: (Throwable) -> Unit) {
        signInExceptionCallbacks[type] = callback
        _signInException.value?.apply {
            callback.invoke(this)
        }
    }

    fun addSubmitResponseCallback(type: SignType, callback: (SubmitSignResponse) -> Unit) {
        submitResponseCallbacks[type] = callback
        _submitResponse.value?.apply {
            callback.invoke(this)
        }
    }

    /**
     * A success stores the response and then logs class_sign_in; a failure stores the throwable,
     * and the observers in init route both to the callbacks.
     */
    private fun submitSign(image: ByteArray?, signType: SignType?) {
        val single = signInManager.submitSign(roomId, image, signType)
            .doOnSubscribe(Consumer<Disposable> { setSubmitting(true) })
            .doFinally(Action { setSubmitting(false) })
        single.subscribeBy(disposables, {
            _submitResponse.value = it
            logSignIn()
        }, {
            _signInException.value = it
        })
    }

    private val bitmapDisposables = CompositeDisposable()
    /**
     * Non-group-photo types submit right away with a null image.
     */
    fun submitSignWithBitmap(bitmap: Bitmap?, signType: SignType?) {
        // A new submission is dropped while the submitting flag is true.
        if (submitting) return

        var byteArray: ByteArray? = null

        if (signType != SignType.SignGroupPhoto) {
            submitSign(byteArray, signType)
        } else {
            // The flag is raised before compression so that a second call made while encoding is
            // dropped; doOnSubscribe keeps it true and doFinally clears it.
            setSubmitting(true)
            // Emits a single JPEG at quality 100. A null bitmap gives a zero-length array, and
            // both the success path and the error path go on to submit.
            val result = Observable.create<ByteArray> {
                val stream = ByteArrayOutputStream()
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                byteArray = stream.toByteArray()
                it.onNext(byteArray!!)
            }.subscribeOn(Schedulers.io())
                .subscribe({
                    submitSign(byteArray, signType)
                }, {
                    submitSign(byteArray, signType)
                })
            // Held in this class's own CompositeDisposable and disposed in onCleared, separately
            // from the base's disposables.
            bitmapDisposables.add(result)
        }
    }

    /**
     * Sends the show event to two sinks. The monitor event always carries live or playback, but
     * the logger event in live mode adds a scene only for Fallback or KickOut.
     */
    private fun logSignShow() {
        val extra = JSONObject()
        val params = JSONObject()
        try {
            if (isPlaybackMode()) {
                params.put("scene", "playback")
            } else {
                params.put("scene", "live")
            }
            extra.put("room_id", roomId)
            extra.put("sign_id", "")
        } catch (ignored: Exception) {
        }
        EventMonitor.reportServiceEvent("sign", "sign_show", null, null, params, extra)

        this.logger.onEvent("class_sign_show", Bundle().apply {
            if (isPlaybackMode()) {
                putString("scene", "playback")
            } else {
                when (this@SignInViewModel.roomStatus) {
                    CloseStatus.Fallback -> putString("scene", "beforeclass")
                    CloseStatus.KickOut -> putString("scene", "inclass")
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * sign_time is the NTP time in seconds minus scheduled_begin_ts. For example, 1,000,000,000 ms
     * gives 1,000,000 s, and with a begin time of 999,400 it yields "600". The field is omitted
     * when roomInfo or the timestamp is null.
     */
    private fun logSignIn() {
        this.logger.onEvent("class_sign_in", Bundle().apply {
            if (isPlaybackMode()) {
                putString("scene", "playback")
            } else {
                when (this@SignInViewModel.roomStatus) {
                    CloseStatus.Fallback -> putString("scene", "beforeclass")
                    CloseStatus.KickOut -> putString("scene", "inclass")
                    else -> {
                    }
                }
            }

            val roomInfo = this@SignInViewModel.roomManager.roomInfo.value
            roomInfo?.scheduled_begin_ts?.apply {
                val beginTs = toLong()
                putString("sign_time", "${NtpClock.currentTimeMillis() / 1000 - beginTs}")
            }
        })
    }


    /**
     * Clears every callback map so that no UI lambdas stay referenced, and disposes any
     * compression still in progress.
     */
    public override fun onCleared() {
        super.onCleared()
        signStateCallbacks.clear()
        submitResponseCallbacks.clear()
        signInExceptionCallbacks.clear()
        bitmapDisposables.dispose()
    }
}
