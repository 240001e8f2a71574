package com.edu.classroom.rtc

import android.app.Application
import android.os.Looper
import android.view.TextureView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.rtc.manager.engine.NtpRtcEngine
import com.edu.classroom.rtc.manager.engine.RtcEngineApi
import com.ss.video.rtc.oner.engine.OnerEngineContext
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * At the classroom's RTC engine: joining the room and publishing, then the teacher who joins
 * the channel is subscribed, audio and video, and the view made for the teacher's stream is handed
 * to the engine's callback; when the teacher goes offline the stream is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomRtcEngineTest {
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RtcEngineApi::class.java)) { _, method, args ->
        calls.add(method.name to (args?.toList() ?: emptyList()))
        if (method.returnType == Boolean::class.javaPrimitiveType) true else null
    } as RtcEngineApi

    @Test
    fun joinPublishAndSeeTheTeacher() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        val engine = NtpRtcEngine(ApplicationProvider.getApplicationContext<Application>(), "room-1", "bid", null, "app-1", callback, false)
        engine.setRtcChannelInfo("room-1", "token", "42")
        assertTrue(engine.joinRoom("room-1", "42", "token", null))
        assertTrue(engine.startPublish("room-1", 1, true))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("room-1", engine.getCurrentPublishRoomId())
        assertTrue(calls.contains("startStream" to listOf("room-1", ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER.ordinal)))

        (OnerEngineContext.instance().engine as OnerEngineImpl).remoteUserJoined("teacher-7", 640, 360)
        shadowOf(Looper.getMainLooper()).idle()
        val teacher = engine.getRoomStreams("room-1")!!["teacher-7"]!!
        assertTrue(teacher.isPullAudio() && teacher.isPullVideo())
        val view = calls.first { it.first == "setupRemoteView" }.second
        assertEquals(listOf("room-1", "teacher-7"), view.take(2))
        assertTrue(view[2] is TextureView)

        // The teacher going offline drops the stream and is handed on as the stream stopping.
        (OnerEngineContext.instance().engine as OnerEngineImpl).remoteUserLeft("teacher-7")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(engine.getRoomStreams("room-1")!!.containsKey("teacher-7"))
        assertEquals(listOf("room-1", "teacher-7"), calls.last { it.first == "stopPushStream" }.second.take(2))
        engine.destroy()
    }
}
