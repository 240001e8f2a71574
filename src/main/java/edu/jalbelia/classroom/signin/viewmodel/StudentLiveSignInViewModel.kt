/*
 * Gives the UI a student's sign-in data for a room, as LiveData, in either live or playback mode.
 * Each new roomId goes into a subject, and the init pipeline drops empty ids and asks
 * SignInManager for that room's sign record. Room status and sign-in state streams from
 * SignInManager feed their own LiveData. Each subscription is added to disposables(), so it ends
 * with the view model.
 */
package edu.jalbelia.classroom.signin.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ttnet.org.chromium.base.Logger
import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.signin.manager.SignInManager
import edu.jalbelia.classroom.signin.state.SignInState
import edu.drariza.common.Fsm
import edu.drariza.signin.GetUserSignRecordResponse
import edu.drariza.signin.Scene
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.properties.Delegates

class StudentLiveSignInViewModel @Inject constructor(
    val signInManager: SignInManager, val roomManager: RoomManager
) : DisposableViewModel() {

    /**
     * Subscribed in init, so every roomId set after construction reaches the record pipeline.
     */
    private val roomIdSubject = PublishSubject.create<String>()
    var playback = false
    // roomId 变化时推送给 roomIdSubject，触发重新拉取签到记录
    var roomId: String by Delegates.vetoable("", onChange = { property, oldValue, newValue ->
        if (oldValue != newValue) {
            // Emitted before the property stores the new value, so code reading roomId at this
            // moment still gets the old id.
            roomIdSubject.onNext(newValue)
            true
        } else {
            // Setting the same id again is vetoed, so it triggers no new fetch.
            false
        }
    })

    private val signRecord = MutableLiveData<GetUserSignRecordResponse>()
    val signRecordLiveData: LiveData<GetUserSignRecordResponse> = signRecord

    private val submitResult = MutableLiveData<SubmitSignResponse>()
    val submitResultLiveData: LiveData<SubmitSignResponse> = submitResult

    private val error = MutableLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = error

    private val signInState = MutableLiveData<SignInState>()
    val signInStateLiveData: MutableLiveData<SignInState> = signInState

    private val roomStatus = MutableLiveData<Fsm.RoomStatus>()
    val roomStatusLiveData = roomStatus

    init {
        roomIdSubject
            .c()
            .filter(NonEmpty)
            .i {
                // The scene is read when each id arrives, so playback must be set before roomId to
                // take effect.
                signInManager.getSignInRecord(it, if (playback) Scene.ScenePlayback else Scene.SceneLive)
            }.subscribe(Consumer {
                signRecord.value = it
            }, Consumer<Throwable> {
                it.printStackTrace()
                // Once an error reaches this consumer the subscription has ended, so later roomId
                // changes are no longer fetched.
                Logger.e(Unit.toString())
            }).let { disposables().add(it) }

        signInManager.roomStatusStream().c()
            .subscribe(io.reactivex.functions.Consumer {
                roomStatus.value = it
            }, Consumer {
                it.printStackTrace()
                Logger.e(Unit.toString())
            }).let { disposables().add(it) }

        signInManager.signInStateStream().c().subscribe(Consumer {
            signInState.value = it
        }, Consumer {
            it.printStackTrace()
            Logger.e(Unit.toString())
        }).let { disposables().add(it) }
    }

    /**
     * No empty-id filter applies here, so the current roomId is sent even if it is "".
     */
    fun requestSignRecord() {
        signInManager.getSignInRecord(roomId, if (playback) Scene.ScenePlayback else Scene.SceneLive)
            .subscribe(Consumer { signRecord.value = it }, ErrorLogger)
            .let { disposables().add(it) }
    }

    fun submitSign() {
        signInManager.submitSign(roomId, if (playback) Scene.ScenePlayback else Scene.SceneLive)
            .subscribe(Consumer { submitResult.value = it }, Consumer {
                // Every failure is published to errorLiveData, whatever its type.
                error.value = it
                if (it is ApiServerException) {
                    when (it.errNo) {
                    }
                }
            })
            .let { disposables().add(it) }
    }

    /**
     * Rejects both null and zero-length ids, so clearing roomId to "" fetches nothing.
     */
    private object NonEmpty : Predicate<String> {
        override fun test(t: String) = !TextUtils.isEmpty(t)
    }

    /**
     * Only logs, so record-fetch failures never reach errorLiveData.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            Logger.e(Unit.toString())
        }
    }

}
