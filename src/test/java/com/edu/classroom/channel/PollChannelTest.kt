package com.edu.classroom.channel

import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.channel.channel.callback.GeneralPollChannel
import com.edu.classroom.channel.channel.callback.PushCallback
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.stubserver.BackendServer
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
        initTestClassroomConfig()
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun polledMessageReachesTheChannelCallback() {
        val message = firstPolledMessage()

        assertEquals("chat", message!!.msgType)
        assertEquals(11L, message.msgId)
        assertEquals(1, message.priority)
        assertEquals("audience", BackendServer.requests("/ev/channel/poll")[0].fields["identity"])
    }

    @Test
    fun pollingGoesOnAfterAFailedReply() {
        // the first reply fails with a status; the next poll, sent with its log id, gets the message
        val dir = File(folder.root, "backend/ev/channel")
        File(dir, "poll.json").copyTo(File(dir, "poll@internal_ext=busy.json"))
        File(dir, "poll.json").writeText("""{"status_code": 1, "internal_ext": "busy"}""")

        assertEquals(11L, firstPolledMessage()?.msgId)
    }

    private fun firstPolledMessage(): ClassroomMessage? {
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
        return message
    }
}
