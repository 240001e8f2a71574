package com.edu.classroom.message.fsm

import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The classroom's state machine (FSM): an fsm message from the channel goes through the message dispatcher
 * to the FSM, which decodes its fields and hands each subscriber its field; an fsm older than the one
 * applied is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class FsmDispatchTest {

    @Before
    fun setUp() {
        initTestClassroomConfig()
    }

    @Test
    fun fsmMessageReachesTheFieldSubscriberAndOlderOnesAreDropped() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        @Suppress("UNCHECKED_CAST")
        val fsmManager = FsmManager(dispatcher, mapOf("equipment" to EquipmentFieldDecoder() as FieldDecoder<DecodedField, *>))
        val seen = mutableListOf<Boolean?>()
        fsmManager.subscribe<CommonFieldData<EquipmentFsmField>>("test", "equipment") {
            seen.add(it?.data?.global_enable_push_audio)
        }

        dispatcher.dispatchMessage(fsmMessage(3, true))
        awaitSize(seen, 1)
        dispatcher.dispatchMessage(fsmMessage(2, false))
        dispatcher.dispatchMessage(fsmMessage(4, false))
        awaitSize(seen, 2)

        assertEquals(listOf(true, false), seen)
    }

    private fun fsmMessage(seqId: Long, pushAudio: Boolean) = ClassroomMessage().apply {
        msgType = "fsm"
        payloadBytes = Fsm.Builder().seq_id(seqId).equipment(
            FsmField.Builder().seq_id(seqId).status(FsmField.FieldStatus.FieldStatusUnknown)
                .data(EquipmentFsmField.Builder().global_enable_push_audio(pushAudio).build().encode().toByteString())
                .build()
        ).build().encode()
    }

    /** decoding runs off the main thread and comes back to it, so the main looper is idled until it has */
    private fun awaitSize(list: List<*>, size: Int) {
        val end = System.currentTimeMillis() + 10000
        while (list.size < size && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
    }
}
