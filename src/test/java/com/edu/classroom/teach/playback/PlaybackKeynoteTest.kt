package com.edu.classroom.teach.playback

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager
import com.edu.classroom.courseware.ui.KeynoteView
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.quiz.api.QuizRepository
import com.edu.classroom.teach.db.ClassroomDataBase
import com.edu.classroom.teach.playback.di.PlaybackModule
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.edu.classroom.teach.playback.viewmodel.KeynoteViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackViewModel
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The older playback screen's keynote as its module joins it: the keynote view model loads the recording's
 * courseware from the room's courseware list, the keynote view shows the page of the state in force at the start
 * (an interactive deck: its web view is asked for the page, again when it loads), and the player's clock replays the
 * recorded state that turns the page.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackKeynoteTest {

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/teach/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        // the app's server config, which gives the player's play info URL, reads the app's preferences
        PreferenceStore.getAppPrefs(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun recordedStateTurnsThePage() {
        val stored = Playback("7", "x1", "k1", "42", "Fractions", "vid-7", "cw-7", "msg-7", "", "https://link/", 1_700_000_000_000)
        Completable.fromAction { ClassroomDataBase.getDatabase().playbackDao.insertPlayback(stored) }.subscribeOn(Schedulers.io()).blockingAwait()
        val module = PlaybackModule(ApplicationProvider.getApplicationContext(), "7", "k1", 0)
        val keynote = KeynoteViewModel(MessageRepository(module.provideDispatcher()), QuizRepository())
        val playback = PlaybackViewModel(module.provideKeshiId(), module.provideStartTimeMs(), module.providePlayer(), module.provideController())
        playback.addPlaybackListener(keynote)
        // the screen's keynote view shows the pages as the screen joins it to the view model
        val view = KeynoteView(ApplicationProvider.getApplicationContext())
        view.layout(0, 0, 800, 450)
        keynote.courseWare.observeForever { KeynoteManager.getInstance().setCourseWare(it) }
        keynote.keynotePage.observeForever { view.showPage(it) }

        playback.startInit("b1")
        waitFor { playback.playbackReady.value != null && keynote.keynotePage.value != null }
        assertEquals(true, playback.playbackReady.value)
        assertEquals("cw-7", keynote.courseWare.value!!.courseWareId)
        assertEquals(listOf("p1", "p2"), keynote.courseWare.value!!.pageList.map { it.pageId })
        assertEquals("p1", keynote.keynotePage.value!!.pageId)
        // the courseware is an interactive deck: the view's web view loads it and is asked for the page's index
        val deck = view.findViewById<ViewGroup>(R.id.interact_container).getChildAt(0) as WebView
        assertEquals(View.VISIBLE, deck.visibility)
        assertTrue(shadowOf(deck).lastLoadedUrl.contains("deck.json"))
        assertTrue(shadowOf(deck).lastEvaluatedJavascript.contains("{\"index\":0,\"clear_state\":1}"))
        // a deck that loads (again) before confirming the page is asked for it once more
        view.setMediaPlaying(false)
        assertTrue(JsBridgeManager.delegateMessage(deck, "bytedance://dispatch?func=view.pageLoad&params=%7B%7D&callback_id=1"))
        assertTrue(shadowOf(deck).lastEvaluatedJavascript.contains("{\"index\":0,\"clear_state\":1}"))

        playback.startPlay()
        // the player's clock ticks every 200 ms of real time on a thread of its own, and the replay plays what lies
        // between two ticks: one tick at the start, then the clock moves on past the state that turns the page, 400 ms in
        Thread.sleep(250)
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        waitFor { keynote.keynotePage.value!!.pageId == "p2" }
        assertEquals("p2", keynote.keynotePage.value!!.pageId)
        assertEquals("p2", view.keynotePage.pageId)
        assertTrue(shadowOf(deck).lastEvaluatedJavascript.contains("{\"index\":1,\"clear_state\":1}"))
        assertEquals(1, BackendServer.requests("/ev/courseware/v1/courseware_list").size)
        keynote.onCleared()
        playback.onCleared()
    }
}
