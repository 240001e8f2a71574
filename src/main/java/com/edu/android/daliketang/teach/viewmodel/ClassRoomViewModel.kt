/*
 * Bridges the classroom SDK's room and account callbacks to LiveData for the screen, and reports
 * an exit-room analytics event. An entry result arriving in onEvent clears loading and stamps
 * enterTime. enterRoom then uses enterTime and a per-keshi_id counter in shared preferences to
 * derive leaveCount. When the exit result arrives, onMessage sends the event only if that sequence
 * has produced a nonzero leaveCount and a set enterTime. Room close reasons become either a
 * kick-out message or a finish signal.
 */
package com.edu.android.daliketang.teach.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.teach.leaveClassroomSharedPref
import com.edu.android.daliketang.teach.entity.LiveEnterRoomArgs
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.LogHolder
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.utils.DeviceUtils
import com.edu.classroom.room.InterceptResultData
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStateListener
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.room.module.CloseType
import com.ss.android.common.event.EventTracker
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomTeachType

class ClassRoomViewModel : ViewModel(), AccountDepend.AccountListener,
    RoomStateListener,
    RoomListener {

    /**
     * @param enterTime 上一次进入教室的时间戳，计时精确到 NTP Clock
     */
    private var enterTime = 0L
    /**
     * Set by enterRoom and read by onMessage for the event fields; while it is null, no exit event
     * is sent.
     */
    private var roomParams: LiveEnterRoomArgs? = null
    /**
     * Twelve hours in milliseconds (43,200,000); clearExpiredPrefs compares the age of
     * "lastModify" against it.
     */
    private val cacheExpiryMillis = 12 * 60 * 60 * 1000
    /**
     * Stays zero until enterRoom runs after a successful entry, and zero suppresses the exit
     * event.
     */
    private var leaveCount = 0L

    /**
     * Starts true and is set false by the first non-Unit result in onEvent, whether that result
     * succeeded or failed.
     */
    private val loadingMutable = MutableLiveData<Boolean>(true)
    val loading: LiveData<Boolean> = loadingMutable
    private val roomStateMutable = MutableLiveData(InterceptResultData())
    val roomState: LiveData<InterceptResultData> = roomStateMutable
    private val errorCodeMutable = MutableLiveData<Int>()
    val errorCode: LiveData<Int> = errorCodeMutable
    private val kickOutMessageMutable = MutableLiveData<String>()
    val kickOutMessage: LiveData<String> = kickOutMessageMutable
    private val finishMutable = MutableLiveData<Unit>()
    val finish: LiveData<Unit> = finishMutable
    private val roomInfoMutable = MutableLiveData<RoomInfo>()
    private val roomInfoLiveData: LiveData<RoomInfo> = roomInfoMutable
    val roomInfo: LiveData<RoomInfo>
        get() = roomInfoLiveData
    private val loggedOutMutable = MutableLiveData<Boolean>()
    val loggedOut: LiveData<Boolean> = loggedOutMutable

    /**
     * Registered in init and unregistered in onCleared, so account callbacks reach this object
     * only while it is alive.
     */
    private val accountDepend: AccountDepend = ModuleManager.getModule(AccountDepend::class.java)

    init {
        accountDepend.registerAccountListener(this)
    }

    /**
     * Lazy, so the device check runs once, on the first exit event.
     */
    val osType: String by lazy {
        if (DeviceUtils.isPad()) {
            "android_pad"
        } else {
            "android"
        }
    }

    override fun onData(data: Any) {
        // Anything that is not a Result is ignored. A success whose value is not
        // InterceptResultData posts null.
        val result = data as? Result<*> ?: return
        LogHolder.i("interceptPrepare - ClassRoomViewModel - onInterceptPrepare - result - $result")
        if (result.isFailure) {
            return
        }
        // postValue lets this callback arrive on any thread.
        roomStateMutable.postValue(result.getOrNull() as? InterceptResultData)
    }


    override fun onStatus(code: Int) {
        errorCodeMutable.postValue(code)
    }

    /**
     * The room hands its entry result (Result<RoomInfo>) and its exit result (Result<Unit>) here; the exit
     * result goes to onMessage.
     */
    override fun onEvent(event: Any) {
        val result = event as? Result<*> ?: return
        // A failed result has a null getOrNull, so a failed exit follows the entry path below and
        // only clears loading.
        if (result.getOrNull() is Unit) {
            onMessage(result)
            return
        }
        // This assigns .value directly, so it must run on the main thread.
        loadingMutable.value = false
        if (result.isFailure) {
            return
        }
        // A nonzero enterTime marks a successful entry. enterRoom needs it to count a re-entry,
        // and onMessage needs it to compute the duration.
        enterTime = NtpClock.now()
        roomInfoMutable.value = result.getOrThrow() as RoomInfo
    }

    private fun clearExpiredPrefs(context: Context) {
        val now = NtpClock.now()
        // A missing "lastModify" defaults to now, which gives an age of zero, so nothing is
        // cleared.
        val timestamp = leaveClassroomSharedPref.getSharedPreference(context)
            .getLong("lastModify", now)
        if (now - timestamp > cacheExpiryMillis) {
            // This clears the whole preference file, including every keshi_id counter.
            leaveClassroomSharedPref.getSharedPreference(context).edit().clear().apply()
        }
    }

    fun enterRoom(params: LiveEnterRoomArgs, context: Context) {
        this.roomParams = params
        if (this.roomParams == null) {
            return
        }
        // Runs before the read so that an expired count starts again from zero.
        clearExpiredPrefs(context)

        var count = 0L
        val storedCount =
            leaveClassroomSharedPref.getSharedPreference(context).getLong(params.preloadRoomExtra?.keshi_id, 0)
        // This counts only when a successful entry has already happened in this ViewModel. A
        // stored count of 2 becomes 3, and an absent one becomes 1. Otherwise nothing is written
        // and leaveCount stays 0.
        if (enterTime != 0L) {
            count = if (storedCount != 0L) {
                storedCount + 1L
            } else {
                1L
            }
            leaveClassroomSharedPref.getSharedPreference(context).edit()
                .putLong(params.preloadRoomExtra?.keshi_id, count).apply()
            leaveClassroomSharedPref.getSharedPreference(context).edit()
                .putLong("lastModify", NtpClock.now()).apply()
        }
        leaveCount = count
    }

    override fun onMessage(message: Any) {
        if (leaveCount != 0L && roomParams != null && enterTime != 0L) {
            // Integer division gives whole minutes, so 150,000 ms reports 2.
            val timeDiff = ((NtpClock.now() - enterTime) / (60 * 1000)).toInt()
            val params = Bundle()
            params.putString("os_type", osType)
            params.putString("banke_id", roomParams?.preloadRoomExtra?.banke_id)
            params.putString("keci_id", roomParams?.preloadRoomExtra?.keci_id)
            params.putString("keshi_id", roomParams?.preloadRoomExtra?.keshi_id)
            params.putInt("duration", timeDiff)
            params.putLong("leave_cnt", leaveCount)
            params.putString("room_id", roomParams?.roomId)
            params.putString("biz_app_id", ClassroomConfig2.get().appProperty.aid.toString())
            params.putString(
                "teach_mode", when (roomParams?.preloadRoomExtra?.room_teach_type) {
                    RoomTeachType.RoomTeachTypeLive.value -> "live"
                    RoomTeachType.RoomTeachTypeRecord.value -> "record"
                    else -> "live"
                }
            )
            params.putString("play_mode", "live")
            params.putString(
                "keshi_type",
                roomParams?.preloadRoomExtra?.keshi_type?.let { keshiTypeName(it) })

            EventTracker.track("sdkclass_exit_room_confirm", params)
        }
    }



    override fun onRoomClosed(status: CloseStatus) {
        // Other CloseStatus variants are ignored.
        if (status is CloseStatus.Close) {
            handleCloseStatus(status)
        }
    }

    private fun handleCloseStatus(close: CloseStatus.Close) {
        // A kick-out posts its tips text, or an empty string if there is none. ForceClose posts
        // nothing, and every other reason triggers finish.
        if (close.reason == CloseType.KickOut) {
            kickOutMessageMutable.value = close.info?.tips ?: ""
        } else if (close.reason == CloseType.ForceClose) {
            // doNothing
        } else {
            finishMutable.value = Unit
        }
    }

    private fun keshiTypeName(keshiType: Int): String {
        return when (keshiType) {
            1 -> "core"
            2 -> "tutor"
            3 -> "exam"
            4 -> "answer"
            else -> "unknown"
        }
    }

    override fun onLogin() {
        LogHolder.i("user account login")
        // Assigned with .value, so login and logout callbacks must arrive on the main thread.
        loggedOutMutable.value = false
    }

    override fun onLogout() {
        LogHolder.i("user account logout")
        loggedOutMutable.value = true
    }

    public override fun onCleared() {
        super.onCleared()
        // Unregistering here keeps the account module from holding this cleared ViewModel.
        accountDepend.unRegisterAccountListener(this)
    }
}
