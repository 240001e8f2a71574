/*
 * Drives the channel agent against ChannelServer under Robolectric. setUp starts the server before
 * the agent is initialized, and tearDown disconnects service 2206 before stopping the server. Each
 * test connects a ConnectInfo built for service 2206, then idles the main looper inside polling
 * loops bounded by one shared deadline. The first test checks the inbound path, from server send
 * to the registered listener, and also the query of the recorded upgrade request. The second test
 * checks the first frame the server receives while app-state reporting is on, decoded with
 * MessageCodec.
 */
package com.edu.classroom.channel

import com.edu.classroom.initTestClassroomConfig
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.edu.classroom.wschannel.ConnectInfo
import com.edu.classroom.wschannel.WsAppState
import com.edu.classroom.wschannel.WsChannelAgent
import com.edu.classroom.wschannel.codec.MessageCodec
import com.edu.classroom.wschannel.event.WsEvent
import com.edu.classroom.wschannel.listener.WsMessageListener
import com.edu.classroom.wschannel.model.WsChannelMsg
import com.edu.stubserver.ChannelServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The classroom's long-connection channel (the ws channel the frontier url opens): the channel agent opens a
 * socket to the stand-in channel server with the app's ids, and a frame the server pushes on the classroom's
 * service reaches the listener registered for it.
 */
@RunWith(RobolectricTestRunner::class)
class WsChannelTest {

    @Before
    fun setUp() {
        ChannelServer.start()
        initTestClassroomConfig()
        WsChannelAgent.init(ApplicationProvider.getApplicationContext<Application>())
    }

    @After
    fun tearDown() {
        // Disconnects the service id that both tests connect, while the server is still running.
        WsChannelAgent.disconnect(2206)
        ChannelServer.stop()
    }

    @Test
    fun pushedFrameReachesTheChannelListener() {
        // A blocking queue hands the listener's message to the test thread, which can then poll it
        // with a timeout instead of reading a shared variable.
        val received = LinkedBlockingQueue<WsChannelMsg>()
        WsChannelAgent.registerListener(2206, object : WsMessageListener {
            override fun onMessageReceived(msg: WsChannelMsg) {
                received.put(msg)
            }

            override fun onEventReceived(connetEvent: WsEvent, obj: JSONObject?) {}
        })
        // addParam puts room_id into the upgrade URL's query, and the last assertion reads that
        // value back from the server's recorded upgrade.
        WsChannelAgent.connect(
            ConnectInfo.Builder.create(2206)
                .setAid(1).setPlatformId(1).setAppKey("key").setAppVersion(1)
                .setDeviceId("device").setInstallId("install")
                .setUrls(listOf("wss://frontier.example/ws/v2"))
                .addParam("room_id", "7")
                .build()
        )
        // One 10-second deadline covers both wait loops, so the test ends within about 10 s. Each
        // awaitConnections call waits up to 100 ms, and the main looper is idled between calls so
        // queued connect work can run.
        val end = System.currentTimeMillis() + 10000
        while (!ChannelServer.awaitConnections(1, 100, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
        }
        // Sent only after a connection was seen, or after the deadline passed.
        ChannelServer.send(2206, "hello".toByteArray())

        var msg: WsChannelMsg? = null
        // poll returns null after 100 ms with nothing queued. If the deadline passes with msg
        // still null, the msg!! below throws and the test fails.
        while (msg == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            msg = received.poll(100, TimeUnit.MILLISECONDS)
        }

        assertEquals(2206, msg!!.serviceId)
        assertEquals("hello", String(msg.payload))
        assertTrue(WsChannelAgent.isConnected(2206))
        // The path is URL-decoded first so query values compare as plain text, for example
        // "/ws/v2?...device_id=device...room_id=7". On failure the path itself is the assertion
        // message.
        val path = URLDecoder.decode(ChannelServer.upgrades()[0].path, "UTF-8")
        assertTrue(path, path.startsWith("/ws/v2?") && path.contains("device_id=device") && path.contains("room_id=7"))
    }

    @Test
    fun appStateFrameTheClientSendsReadsAsSent() {
        // The flag lives on a shared singleton, so the finally block turns it off again so it does
        // not carry into later tests.
        WsAppState.getInstance().isAppStateReportEnabled = true
        try {
            WsChannelAgent.connect(
                ConnectInfo.Builder.create(2206)
                    .setAid(1).setPlatformId(1).setAppKey("key").setAppVersion(1)
                    .setDeviceId("device").setInstallId("install")
                    .setUrls(listOf("wss://frontier.example/ws/v2"))
                    .build()
            )
            val end = System.currentTimeMillis() + 10000
            // The sleep alongside idling gives the socket time to deliver. The loop ends at the
            // first received frame or at the deadline, and received()[0] throws if nothing
            // arrived.
            while (ChannelServer.received().isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }

            // The frame the server gets is a protobuf message whose fields read as the client set them.
            val frame = MessageCodec.getInstance().decode(2206, ChannelServer.received()[0])
            assertEquals(9000, frame.serviceId)
            assertEquals(4, frame.method)
            // Comparing to a set means the header map must hold IsBackground and no other key.
            assertEquals(setOf("IsBackground"), frame.headers.keys)
            assertEquals("pb", frame.payloadEncoding)
            assertEquals("pb", frame.payloadType)
            assertEquals(0, frame.payload.size)
        } finally {
            WsAppState.getInstance().isAppStateReportEnabled = false
        }
    }
}
