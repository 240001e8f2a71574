/*
 * Checks the photo-wall like manager against a stub backend read from the /social/backend test
 * resource. After the wall opens with 10 likes, three taps must show 13 and go out in one like
 * request with cnt 3. Closing the wall must set the count to 0. Messages pass through
 * MessageDispatcher2 and an FsmManager that decodes the "photo_wall" field.
 */
package com.edu.classroom.wall

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.waitFor
import com.edu.classroom.wall.decode.PhotoWallFsmFieldDecoder
import com.edu.classroom.wall.repo.PhotoWallRepository
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.stubserver.BackendServer
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.wall.Photo
import edu.drariza.wall.PhotoWallData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Photo wall: when the teacher opens the wall, the like manager takes the wall's total; the student's taps
 * are added to the shown count each second and sent together in one like request; closing the wall zeroes it.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoWallLikeTest {

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/social/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    /**
     * Each wall message uses the same seq for the Fsm and its field, with wall id w1 and a total
     * of 10 likes; only the status differs between open and close.
     */
    private fun wall(status: FsmField.FieldStatus, seq: Long) = fsmMessage(Fsm.Builder().seq_id(seq).photo_wall(fsmField(status, seq,
        PhotoWallData.Builder().photo_wall_id("w1").total_like_cnt(10).build().encodeByteString())))

    @Suppress("UNCHECKED_CAST")
    @Test
    fun tapsAreShownEachSecondAndSentTogether() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("photo_wall" to PhotoWallFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val likes = WallPresenterFactory.create({ "room1" }, { fsm }, { PhotoWallRepository() }).get()
        // Likes are started before the open message is dispatched.
        likes.startLikes()

        dispatcher.dispatchMessage(wall(FsmField.FieldStatus.PhotoWallOpen, 1))
        // Three taps, so the expected shown count is 10 + 3 = 13.
        repeat(3) { likes.syncLikes() }
        waitFor { likes.likeCount.value == 13 && BackendServer.requests("classroom/interact/photo_wall/v1/like").isNotEmpty() }
        assertEquals(13, likes.likeCount.value)
        // single() requires all three taps to travel in one request, so cnt is "3".
        val sent = BackendServer.requests("classroom/interact/photo_wall/v1/like").single().fields
        assertEquals("w1", sent["photo_wall_id"])
        assertEquals("3", sent["cnt"])

        // Seq 2 follows the open message's seq 1.
        dispatcher.dispatchMessage(wall(FsmField.FieldStatus.PhotoWallClose, 2))
        waitFor { likes.likeCount.value == 0 }
        assertEquals(0, likes.likeCount.value)
    }
}
