package com.edu.classroom.channel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.edu.classroom.base.authorization.TokenProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.channel.channel.callback.GeneralPollChannel
import com.edu.classroom.channel.channel.callback.PushCallback
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.stubserver.BackendServer
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The classroom's message channel, polled: the general poll channel asks the stand-in server for the room's
 * messages through the classroom's network stack, and each message it answers reaches the channel's callback.
 */
@RunWith(RobolectricTestRunner::class)
class PollChannelTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "ev/channel").mkdirs()
        File(data, "ev/channel/poll.json").writeText(
            """{"status_code": 0, "extra": {"cursor": "2", "fetch_interval": 60000},
                "data": [{"msg_id": 11, "seq_id": 3, "msg_type": "chat", "room_id": 7, "payload": "{\"text\":\"hello\"}"}]}""")
        BackendServer.start(data)
        if (runCatching { ClassroomConfig2.get() }.isFailure) {
            ClassroomConfig2.init(ClassroomConfig2.Builder(ApplicationProvider.getApplicationContext<Application>()).apply {
                configureAccountInfo { setUserIdBlock { "42" } }
                configureAppProperty {
                    aid = 1; appVersion = 1; appKey = "key"; fpid = 1; channel = "test"
                    deviceId { "device" }; installId { "install" }
                }
                configureAuthConfig {
                    tokenProvider = object : TokenProvider {
                        override fun requestToken(): Single<String> = Single.just("token")
                    }
                }
            }.build())
        }
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun polledMessageReachesTheChannelCallback() {
        val received = LinkedBlockingQueue<ClassroomMessage>()
        val channel = GeneralPollChannel(object : PushCallback {
            override fun onPush(message: ClassroomMessage) {
                received.put(message)
            }
        })
        channel.startGeneralPoll("https://classroom.example/ev/channel/poll")
        // the first poll is due after the schedule's interval on the poll thread; the clock moves as the main looper idles
        var message: ClassroomMessage? = null
        val end = System.currentTimeMillis() + 10000
        while (message == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            message = received.poll(100, TimeUnit.MILLISECONDS)
        }
        channel.stopGeneralPoll()

        assertEquals("chat", message!!.msgType)
        assertEquals(11L, message.msgId)
        assertEquals(1, message.priority)
        assertEquals("audience", BackendServer.requests("/ev/channel/poll")[0].fields["identity"])
    }
}
