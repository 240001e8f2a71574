/*
 * Checks that preloading a playback through the external call fetches its detail from the stub
 * backend and writes it to the classroom database for the test user. setUp starts the backend on a
 * test resource folder and initializes the config, and tearDown stops the server. The preload runs
 * asynchronously, so the test polls PlaybackPreloadManager.preloadedList for up to 10 s, idling
 * the main looper between tries.
 */
package com.edu.classroom.teach

import com.edu.classroom.exposebase.ExternalCallManager
import com.edu.classroom.exposebase.PlaybackInitParams
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.teach.db.ClassroomDataBase
import com.edu.classroom.teach.playback.preload.PlaybackPreloadManager
import com.edu.stubserver.BackendServer
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Play back a class, its preload: the classroom's external call preloads a playback, which asks the backend
 * for the playback's detail and stores it for the user, so that the playback room opens from storage.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackPreloadTest {

    @Before
    fun setUp() {
        // The `!!` fails setup at once if the resource folder is absent.
        BackendServer.start(File(javaClass.getResource("/teach/backend")!!.toURI()))
        initTestClassroomConfig()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun preloadStoresThePlaybackDetail() {
        ExternalCallManager.tryPreloadPlayback(PlaybackInitParams("r1", "x1", "k1", "c1"))
        val end = System.currentTimeMillis() + 10000
        // Idling the main looper lets main-thread callbacks of the preload run while the test
        // waits; if the deadline passes, the assertions below fail.
        while (PlaybackPreloadManager.preloadedList.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        // single() requires exactly one detail request, so a repeated request also fails the test.
        val sent = BackendServer.requests("ev/mine/v1/playback_detail").single().fields
        assertEquals("k1", sent["keshi_id"])
        assertEquals("r1", sent["keci_id"])
        assertEquals("true", sent["is_preload"])
        // The query is subscribed on the io scheduler and blocked on, which reads the row for room
        // "r1" and user "42" off the test thread.
        val stored = ClassroomDataBase.getDatabase().playbackDao.queryPlayback("r1", "42").subscribeOn(Schedulers.io()).blockingGet()
        assertEquals("vid-r1", stored.vId)
        assertEquals("Fractions", stored.keshiName)
        assertEquals("x-c1", stored.xiaobanId)
        assertEquals(1, PlaybackPreloadManager.preloadedList.size)
    }
}
