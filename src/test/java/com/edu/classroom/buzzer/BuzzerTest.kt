/*
 * Builds a buzzer manager over an FSM manager that decodes only the buzzer field, enters room1,
 * calls init, sends two buzzer FSM messages and checks the states the manager's subject emits. The
 * first round, b1 switched on with winner 42 (the test config's user id), must come out as got.
 * The second, b2 ended with winner 7, must come out as missed.
 */
package com.edu.classroom.buzzer

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.buzzer.factory.BuzzerFactory
import com.edu.classroom.buzzer.manager.BuzzerManagerFactory
import com.edu.classroom.buzzer.manager.BuzzerState
import com.edu.classroom.buzzer.manager.BuzzerStatus
import com.edu.classroom.buzzer.manager.BuzzerSwitch
import com.edu.classroom.buzzer.provider.BuzzerFsmFieldDecoder
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.teachingFsm
import com.edu.classroom.waitFor
import edu.drariza.buzzer.BuzzerFSMStatusMessage
import edu.drariza.buzzer.BuzzerStatusType
import edu.drariza.common.FsmField
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Buzzer: once the buzzer manager follows the room's state (what entering the room does with the buzzer
 * switched on), a round the student wins shows as got, and a round's end with another winner as missed.
 */
@RunWith(RobolectricTestRunner::class)
class BuzzerTest {
    /**
     * Sequence counter for the FSM messages. buzzer raises it before building each message, so the
     * two rounds carry the numbers 1 and 2 in both the message and the field.
     */
    private var seq = 0L

    @Suppress("UNCHECKED_CAST")
    @Test
    fun roundsReachTheBuzzerStateAsGotOrMissed() {
        initTestClassroomConfig()
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("buzzer" to BuzzerFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager = BuzzerManagerFactory.create({ BuzzerFactory.newInstance() }, { fsm }).get()
        val states = mutableListOf<BuzzerState>()
        // Subscribed before any message is sent, so every state the subject emits is recorded in
        // order.
        manager.buzzerSubject.subscribe { states.add(it) }

        manager.enterRoom(object : RoomBaseInfo {
            override val roomInfo: RoomInfo = RoomInfo.Builder().room_id("room1").build()
            override val userInfo: RoomUserBaseInfo? = null
        }).blockingAwait()
        // blockingAwait holds the test until entering the room completes, and only then is init
        // called.
        manager.init()
        dispatcher.dispatchMessage(buzzer("b1", BuzzerStatusType.BuzzerOn, "42"))
        waitFor { states.isNotEmpty() }
        dispatcher.dispatchMessage(buzzer("b2", BuzzerStatusType.BuzzerEnd, "7"))
        // Each dispatch waits for its own state before the next message goes out, so the two
        // states arrive in round order.
        waitFor { states.size > 1 }
        assertEquals(listOf(BuzzerSwitch.BuzzerOn to BuzzerStatus.Get, BuzzerSwitch.BuzzerEnd to BuzzerStatus.Miss),
            states.map { it.buzzerSwitch to it.buzzerStatus })
        // The last state must carry the id of the second round, b2.
        assertEquals("b2", states.last().buzzerData.buzzerId)
    }

    private fun buzzer(id: String, status: BuzzerStatusType, winner: String): ClassroomMessage {
        seq++
        return fsmMessage(teachingFsm(seq).buzzer(fsmField(FsmField.FieldStatus.FieldStatusUnknown, seq,
            BuzzerFSMStatusMessage.Builder().buzzer_id(id).student_id(winner).status(status).build().encodeByteString())))
    }
}
