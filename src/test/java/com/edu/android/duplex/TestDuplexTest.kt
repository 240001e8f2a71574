package com.edu.android.duplex

import android.widget.Button
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.mycourse.MyCourseBackend
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The duplex test screen: the send button connects the duplex client, which polls the room's messages,
 * each poll sending the cursor of the answer before; a second tap disconnects it and the polls stop.
 */
@RunWith(RobolectricTestRunner::class)
class TestDuplexTest {
    private val path = "/hotsoon/room/6635799624911162125/_fetch_message_polling/"

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun sendPollsWithTheLastCursorUntilTappedAgain() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val activity = Robolectric.buildActivity(TestDuplexActivity::class.java).setup().get()
        val send = activity.findViewById<Button>(R.id.btnSend)

        send.performClick()
        TestNetworkProvider.idleUntil { BackendServer.requests(path).size >= 2 }
        send.performClick()

        val polls = BackendServer.requests(path)
        assertEquals("51", polls[0].fields["live_id"])
        assertEquals(listOf("", "c-2"), polls.take(2).map { it.fields["cursor"] })
        Thread.sleep(300)
        val count = BackendServer.requests(path).size
        Thread.sleep(300)
        assertEquals(count, BackendServer.requests(path).size)
    }
}
