package com.edu.classroom.rtc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.room.statistics.RTCStatusListener
import com.edu.classroom.room.statistics.RoomDataReporter
import com.edu.classroom.user.api.UserController
import com.edu.classroom.user.api.UserStateSource
import com.edu.classroom.user.api.UserViewModel
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import edu.drariza.student.list.StudentListChannelData
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy

/** The room's user controller for the RTC tests: each user asked for is made once and kept; user info is never answered, nor the student's own state. */
class KnownUsers : UserController {
    override val userStateLiveData: LiveData<UserStateSource> = MutableLiveData()
    override val userStateSource: UserStateSource = quiet()
    private val known = HashMap<String, UserViewModel>()
    override fun getUser(userId: String): UserViewModel = known.getOrPut(userId) { UserViewModel(userId) }
    override fun queryUserInfo(userIdList: List<String>): Single<GetUserInfoResponse> = Single.never()
    override fun onUserStateChanged(microphoneState: UserMicrophoneState?, cameraState: UserCameraState?) {}
    override fun onStudentListChanged(data: StudentListChannelData) {}
    override fun muteVideo(mute: Boolean, callback: ((Boolean) -> Unit)?) {}
}

/** The room's data reporter for the RTC tests: reports nothing. */
class SilentRoomDataReporter : RoomDataReporter {
    override fun start() {}
    override fun pause() {}
    override fun stop() {}
    override fun setListener(listener: RTCStatusListener?) {}
    override fun reportUpload(type: RoomDataUploadType) {}
    override fun reportEvent(type: RoomDataEventType) {}
    override fun reportRole(role: RoomDataRoleType) {}
}

/** A room manager of type T with nothing happening in it: its observables never emit, its live data hold nothing. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> quiet(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        when {
            Observable::class.java.isAssignableFrom(m.returnType) -> Observable.never<Any>()
            LiveData::class.java.isAssignableFrom(m.returnType) -> MutableLiveData<Any>()
            else -> null
        }
    } as T
