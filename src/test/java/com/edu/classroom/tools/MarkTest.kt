/*
 * Checks that MarkManager adds a mark and then uploads its screen shot through a stub backend, and
 * that a refused mark carries the server's tip. Reply files under a temporary folder set each
 * answer: the upload reply is shared by both tests, and each test writes its own add_mark reply.
 * Results are polled from the manager's live values, and posted fields are read from the stub's
 * request log.
 */
package com.edu.classroom.tools

import android.graphics.Bitmap
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Class tools, mark: a mark the student sets is added on the server at its time in the lesson, and the
 * screen shot is uploaded under the mark id the server gave; a refused mark reports the server's tip.
 */
@RunWith(RobolectricTestRunner::class)
class MarkTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var data: File

    @Before
    fun setUp() {
        data = folder.newFolder("backend")
        File(data, "classroom/mark/v1").mkdirs()
        File(data, "classroom/mark/v1/upload_mark_img.json").writeText("""{"err_no": 0, "err_tips": "", "thumbnail_img_url": "thumb.png"}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    /**
     * Polls for up to 10000 ms, idling the main looper with 20 ms sleeps between tries. On timeout
     * the !! throws instead of returning null.
     */
    private fun await(read: () -> MarkResult?): MarkResult {
        val end = System.currentTimeMillis() + 10000
        while (read() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return read()!!
    }

    @Test
    fun markIsAddedAndItsShotUploaded() {
        File(data, "classroom/mark/v1/add_mark.json").writeText("""{"err_no": 0, "err_tips": "", "mark_id": "m1"}""")
        val manager = MarkManager()
        // The mark time 250 must come back both in the result's time and as the posted mark_time
        // "250".
        manager.addMark("room1", 250L, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))

        val added = await { manager.addMarkResults.value }
        assertTrue(added.success)
        assertEquals("m1", added.markId)
        assertEquals(250L, added.time)
        val posted = BackendServer.requests("classroom/mark/v1/add_mark").single().fields
        assertEquals("room1", posted["room_id"])
        assertEquals("250", posted["mark_time"])
        // The upload result is read from deleteMarkResults and carries thumbnail_img_url
        // "thumb.png" from the upload reply. The upload request names mark_id "m1" from the
        // add_mark reply, so the upload follows the add.
        val uploaded = await { manager.deleteMarkResults.value }
        assertEquals("thumb.png", uploaded.imgUrl)
        assertEquals("m1", BackendServer.requests("classroom/mark/v1/upload_mark_img").single().fields["mark_id"])
    }

    @Test
    fun refusedMarkReportsTheServersTip() {
        // err_no 15002 instead of 0; the result must be unsuccessful and carry err_tips as its
        // tips.
        File(data, "classroom/mark/v1/add_mark.json")
                .writeText("""{"err_no": 15002, "err_tips": "too many marks"}""")
        val manager = MarkManager()
        manager.addMark("room1", 5L, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))

        val added = await { manager.addMarkResults.value }
        assertFalse(added.success)
        assertEquals("too many marks", added.tips)
    }
}
