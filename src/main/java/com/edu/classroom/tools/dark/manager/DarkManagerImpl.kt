/*
 * Holds the current user's dark-room status for one room in LiveData, filled from two sources.
 * Construction starts a network request for the initial status and subscribes to state-machine
 * updates under user_dark_status. Both write the same LiveData, so whichever arrives last wins.
 */
package com.edu.classroom.tools.dark.manager

import androidx.lifecycle.MutableLiveData
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.edu.classroom.message.fsm.FsmSubscriber
import com.edu.classroom.tools.dark.api.IDarkApi
import com.edu.classroom.tools.dark.log.DarkLogger
import edu.drariza.common.UserDarkStatus
import edu.drariza.dark.GetUserDarkRoomRequest
import edu.drariza.dark.GetUserDarkRoomResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named

class DarkManagerImpl @Inject constructor(userStateManager: FsmSubscriber, @Named private val roomId: String) {
    private val tag = "DarkManagerImpl"
    private val darkStatusLiveData: MutableLiveData<UserDarkStatus> by lazy {
        MutableLiveData<UserDarkStatus>()
    }

    val darkStatus: MutableLiveData<UserDarkStatus>
        get() {
            return darkStatusLiveData
        }

    init {
        requestDarkStatus(roomId)
        // Null states from the subscription are ignored, so the last known status stays in place.
        userStateManager.subscribe<UserDarkStatus?>(tag, "user_dark_status") { status ->
            if (status != null) {
                darkStatus.value = status
                DarkLogger.log("dark value:" + status.dark_status_type.value)
            }
        }
    }

    // Loads the initial dark-room state of the room.
    private fun requestDarkStatus(roomId: String) {
        IDarkApi.instance
                .reuestDarkState(GetUserDarkRoomRequest(roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<GetUserDarkRoomResponse> {

                    override fun accept(response: GetUserDarkRoomResponse) {
                        darkStatus.value = response.user_dark_status
                    }
                }, ErrorConsumer)
    }

    /**
     * On failure the message text is only reported to ExceptionMonitor, and darkStatus is left
     * unchanged.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            logError(throwable)
        }

        fun logError(throwable: Throwable) {
            ExceptionMonitor.report(throwable.message)
        }
    }
}
