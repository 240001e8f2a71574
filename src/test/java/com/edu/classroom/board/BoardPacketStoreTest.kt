/*
 * Feeds a BoardPacketProcessor for room1, backed by an in-memory database, a board message with
 * three packets and a chat message with a fourth. It then resets the processor, polls the DAO and
 * checks that only packets 1 to 3 are stored, in that order.
 */
package com.edu.classroom.board

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.initTestClassroomConfig
import edu.drariza.board.Packet
import edu.drariza.board.PacketList
import edu.drariza.channel.ChannelMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Whiteboard: the board packets the room's channel carries are stored for the room in the classroom's
 * database, a batch at a time, and what is left is written when the channel resets; other messages are not stored.
 */
@RunWith(RobolectricTestRunner::class)
class BoardPacketStoreTest {
    @Before
    fun setUp() = initTestClassroomConfig()

    @Test
    fun boardPacketsAreStoredForTheRoom() {
        // In memory and open to main-thread queries, so the test thread reads the DAO directly and
        // nothing carries over between tests.
        val dao = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Application>(),
            ClassroomPlaybackDatabase::class.java).allowMainThreadQueries().build().boardDao
        val processor = BoardPacketProcessor("room1", dao)
        val packets = PacketList.Builder().packet_list((1..3).map {
            Packet.Builder().packet_id(it).board_id("b1").operator_id("t1").version(1).build()
        }).build()
        processor.onChannelMessage(ChannelMessage.Builder().msg_type("board").payload(packets.encodeByteString()).build())
        // Packet 9 arrives as a valid packet list but under msg_type chat.
        processor.onChannelMessage(ChannelMessage.Builder().msg_type("chat")
            .payload(PacketList.Builder().packet_list(listOf(Packet.Builder().packet_id(9).board_id("b1")
                .operator_id("t1").build())).build().encodeByteString()).build())
        processor.onReset()

        val end = System.currentTimeMillis() + 10000
        var stored = emptyList<ByteArray>()
        // Polls for up to ten seconds, asking for ids 1, 2, 3 and 9. The loop stops once three or
        // more come back, and the assertion then requires exactly 1, 2, 3, so a stored 9 fails the
        // test.
        while (stored.size < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            stored = dao.getDataByPacketIds("room1", "b1", "t1", listOf(1, 2, 3, 9))
        }
        assertEquals(listOf(1, 2, 3), stored.map { Packet.ADAPTER.decode(it).packet_id })
    }
}
