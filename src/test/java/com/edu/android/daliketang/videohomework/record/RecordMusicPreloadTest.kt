/*
 * Checks the music preload end to end. A stub backend is started on a temporary folder, and the
 * song lookup is written there with a URL back to the same host. The view model's preloadMusic
 * then asks for that song and downloads it. The test waits for the file named by the song's id and
 * checks both the request and the content.
 */
package com.edu.android.daliketang.videohomework.record

import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.videohomework.ui.music.util.MusicDownloader
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/**
 * Video homework, record: the record screen's view model fetches the question's music by its id from the
 * backend and downloads it into the music folder, under the song's id, for the recording to play.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class RecordMusicPreloadTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun questionMusicIsFetchedByIdAndDownloaded() {
        val data = Files.createTempDirectory("backend").toFile()
        TestNetworkProvider.startBackend(data)
        // Must be read after startBackend, because the song URL below has to point back at this
        // stub server.
        val host = System.getProperty(BackendServer.BACKEND_PROPERTY)
        File(data, "ev/mine/v1").mkdirs()
        // The id is s-7 but the URL path is s7, so the later checks show the download is named by
        // id while its content comes from music/s7.json.
        File(data, "ev/mine/v1/get_video_song_by_id.json").writeText(
            """{"err_no": 0, "songs": [{"id": "s-7", "name": "Morning", "url": "$host/music/s7/", "duration": 15000, "cover_url": ""}]}"""
        )
        File(data, "music").mkdirs()
        File(data, "music/s7.json").writeText("""{"tune": "la la"}""")

        VideoRecordViewModel().preloadMusic("s-7")
        val song = File(MusicDownloader.musicDir, "s-7")
        // Waits for a non-empty file; length() is 0 both while the file is absent and while it is
        // empty.
        TestNetworkProvider.idleUntil { song.length() > 0 }

        // single() also fails unless exactly one lookup request was made.
        assertEquals("s-7", BackendServer.requests("/ev/mine/v1/get_video_song_by_id/").single().fields["song_ids"])
        assertEquals("""{"tune": "la la"}""", song.readText())
    }
}
