/*
 * Feeds one encoded room-state message through MessageDispatcher2 and FsmManager into
 * StopwatchManager, then checks what the stopwatch channel emits. No backend is started; only the
 * classroom config is initialised. The manager enters the room before the message is dispatched.
 */
package com.edu.classroom.tools

import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.tools.stopwatch.StopwatchData
import com.edu.classroom.tools.stopwatch.StopwatchManager
import com.edu.classroom.tools.stopwatch.StopwatchState
import com.edu.classroom.tools.stopwatch.decoder.StopwatchFsmFieldDecoder
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.RoomInfo
import edu.drariza.stopwatch.StopwatchFsmData
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Class tools, stopwatch: when the teacher starts the stopwatch, the room's state message carries it; the
 * classroom's message dispatcher and state manager hand it to the stopwatch manager, which tells the
 * stopwatch view its id, start and length.
 */
@RunWith(RobolectricTestRunner::class)
class StopwatchTest {
    @Before
    fun setUp() {
        initTestClassroomConfig()
    }

    @Test
    fun startedStopwatchReachesTheStopwatchChannel() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        // The cast widens the decoder's own generic type to the map's declared value type; it is
        // unchecked, so the warning is suppressed.
        @Suppress("UNCHECKED_CAST")
        val fsmManager = FsmManager(dispatcher, mapOf("stopwatch" to StopwatchFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val stopwatch = StopwatchManager(fsmManager)
        // blockingAwait waits for enterRoom to complete, so entering the room finishes before the
        // message below is dispatched.
        stopwatch.enterRoom(object : RoomBaseInfo {
            override val roomInfo: RoomInfo = RoomInfo.Builder().build()
            override val userInfo = null
        }).blockingAwait()

        // A begin time of 10000 ms and a length of 60 s must come back unchanged as beginTimeStamp
        // 10000 and duration 60.
        val data = StopwatchFsmData.Builder().stopwatch_id("s1").begin_ts_ms(10000L).duration_second(60L).build()
        val fsm = Fsm.Builder().seq_id(1L)
            .stopwatch(FsmField.Builder().status(FsmField.FieldStatus.StopwatchOn).data(data.encodeByteString()).seq_id(1L).build())
            .build()
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "fsm"
            payloadBytes = fsm.encode()
        })

        var shown: StopwatchData? = null
        val end = System.currentTimeMillis() + 10000
        // For up to 10 s, idles the main looper and polls the channel, sleeping 50 ms after each
        // empty poll. On timeout shown stays null and shown!! throws.
        while (shown == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shown = stopwatch.stopwatchChannel.poll()
            if (shown == null) Thread.sleep(50)
        }
        assertEquals(StopwatchState.STOPWATCH_STATE_ON, shown!!.state)
        assertEquals("s1", shown.id)
        assertEquals(10000L, shown.beginTimeStamp)
        assertEquals(60L, shown.duration)
    }
}
