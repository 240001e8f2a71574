package com.edu.classroom.rtc

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.statistics.RTCStatusListener
import com.edu.classroom.room.statistics.RoomDataReporter
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.rtc.manager.RtcEngineFactory
import com.edu.classroom.user.api.UserController
import com.edu.classroom.user.api.UserStateSource
import com.edu.classroom.user.api.UserViewModel
import com.ss.video.rtc.oner.engine.OnerEngineContext
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl
import edu.drariza.common.ChannelConfig
import edu.drariza.common.ClientType
import edu.drariza.common.Fsm
import edu.drariza.common.RoomInfo
import edu.drariza.common.RtcConfig
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import edu.drariza.student.list.StudentListChannelData
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 53 at the room: entering a live room hands the room info to the RTC manager (as the room manager does with
 * its event handlers); the manager creates the classroom's engine, joins the room's RTC channel as a silent
 * audience and lists the teacher who joins the channel among the users it hears.
 */
@RunWith(RobolectricTestRunner::class)
class RoomRtcManagerTest {
    private val users = object : UserController {
        override val userStateLiveData: LiveData<UserStateSource> = MutableLiveData()
        override val userStateSource: UserStateSource get() = throw UnsupportedOperationException()
        override fun getUser(userId: String): UserViewModel = throw UnsupportedOperationException()
        override fun queryUserInfo(userIdList: List<String>): Single<GetUserInfoResponse> = Single.never()
        override fun onUserStateChanged(microphoneState: UserMicrophoneState?, cameraState: UserCameraState?) {}
        override fun onStudentListChanged(data: StudentListChannelData) {}
        override fun muteVideo(mute: Boolean, callback: ((Boolean) -> Unit)?) {}
    }

    private val statistics = object : RoomDataReporter {
        override fun start() {}
        override fun pause() {}
        override fun stop() {}
        override fun setListener(listener: RTCStatusListener?) {}
        override fun reportUpload(type: RoomDataUploadType) {}
        override fun reportEvent(type: RoomDataEventType) {}
        override fun reportRole(role: RoomDataRoleType) {}
    }

    @Test
    fun enteringTheRoomJoinsItsChannelAndHearsTheTeacher() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        val manager = RtcEngineFactory.create({ "room-1" }, { ClientType.ClientTypeStudentNormal }, { users }, { statistics }).get()
        val rtc = RtcConfig.Builder().rtc_room_id("room-1").rtc_token("token").rtc_app_id("app-1").rtc_bid("bid").rtc_uid("42").build()
        manager.enterRoom(LiveRoomInfo(RoomInfo.Builder().room_id("room-1").teacher_id("teacher-7").build(), ChannelConfig.Builder().build(),
            rtc, Fsm.Builder().build(), null, null, null, null, emptyList(), emptyList(), emptyList(), null, emptyMap()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ClientRole.CLIENT_ROLE_AUDIENCE_SILENT, manager.getUserRoles().value!!["room-1"])

        (OnerEngineContext.instance().engine as OnerEngineImpl).remoteUserJoined("teacher-7", 640, 360)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.getOnlineUsers().value!!.contains("teacher-7"))
        manager.release()
    }
}
