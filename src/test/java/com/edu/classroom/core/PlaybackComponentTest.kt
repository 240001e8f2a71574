package com.edu.classroom.core

import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.tools.stopwatch.StopwatchData
import com.edu.classroom.tools.stopwatch.StopwatchState
import edu.drariza.common.ClientType
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.RoomInfo
import edu.drariza.stopwatch.StopwatchFsmData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Play back a class: the playback fragments build the core playback component ClassroomComponent2 from the room id,
 * token and start time; a room state message replayed on its message center reaches the stopwatch it hands out,
 * through the same state manager the room's features share.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackComponentTest {
    @Test
    fun replayedRoomStateReachesThePlaybackStopwatch() {
        initTestClassroomConfig()
        val component = ClassroomComponent2.builder()
            .setBaseModule(AppComponent.Component)
            .setAppId("room1")
            .setClientType(ClientType.values().first())
            .setScene(Scene.values().first())
            .setToken("token")
            .setStartTime(1000L)
            .build()
        val stopwatch = component.stopwatchManager
        (stopwatch as RoomLifecycle).enterRoom(object : RoomBaseInfo {
            override val roomInfo: RoomInfo = RoomInfo.Builder().build()
            override val userInfo = null
        }).blockingAwait()

        val data = StopwatchFsmData.Builder().stopwatch_id("s1").begin_ts_ms(10000L).duration_second(60L).build()
        component.messageCenter.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(1L)
            .stopwatch(FsmField.Builder().status(FsmField.FieldStatus.StopwatchOn).data(data.encodeByteString()).seq_id(1L).build())))

        var shown: StopwatchData? = null
        val end = System.currentTimeMillis() + 10000
        while (shown == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shown = stopwatch.stopwatchChannel.poll()
            if (shown == null) Thread.sleep(50)
        }
        assertEquals(StopwatchState.STOPWATCH_STATE_ON, shown!!.state)
        assertEquals("s1", shown.id)
        assertEquals(60L, shown.duration)
    }
}
