package com.edu.classroom.teach.playback

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.edu.classroom.im.ui.ImSectionView
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.test.core.app.ApplicationProvider
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.teach.db.ClassroomDataBase
import com.edu.classroom.teach.playback.di.PlaybackModule
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.edu.classroom.teach.playback.userwatch.UserWatchMonitor
import com.edu.classroom.doodle.view.DoodleView2
import com.edu.classroom.teach.playback.viewmodel.ChatViewModel
import com.edu.classroom.teach.playback.viewmodel.DoodleViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackViewModel
import com.edu.classroom.teach.playback.viewmodel.RtcViewModel
import com.edu.classroom.teach.playback.viewmodel.VoteViewModel
import com.edu.classroom.teach.widget.PlaybackProgressView
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The older playback screen as its module joins it: the playback view model loads the user's stored
 * playback of the room, the recorded message file is downloaded from the backend stand-in into the message table,
 * the state in force at the start reaches the vote card and the link-mic panel, and once the user plays, the player's
 * clock replays the chat message to the chat panel (and the older chat section shows it) and the message that closes the vote and the link-mic; skipping the quiz in force seeks to the first state without it.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackScreenReplayTest {

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/teach/backend")!!.toURI()))
        initTestClassroomConfig()
        // the app's server config, which gives the player's play info URL, reads the app's preferences
        PreferenceStore.getAppPrefs(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = BackendServer.stop()

    private lateinit var votes: VoteViewModel
    private lateinit var chat: ChatViewModel
    private lateinit var rtc: RtcViewModel
    private lateinit var playback: PlaybackViewModel

    /** Opens the room's stored playback as the screen's module joins it; the vote in force at its start shows. */
    private fun openPlayback() {
        val stored = Playback("9", "x1", "k1", "42", "Fractions", "vid-9", "cw-k1", "msg-9", "", "https://link/", 1_700_000_000_000)
        Completable.fromAction { ClassroomDataBase.getDatabase().playbackDao.insertPlayback(stored) }.subscribeOn(Schedulers.io()).blockingAwait()
        val module = PlaybackModule(ApplicationProvider.getApplicationContext(), "9", "k1", 0)
        val messages = MessageRepository(module.provideDispatcher())
        votes = VoteViewModel(messages)
        chat = ChatViewModel(messages)
        rtc = RtcViewModel(messages)
        playback = PlaybackViewModel(module.provideKeshiId(), module.provideStartTimeMs(), module.providePlayer(), module.provideController())

        playback.startInit("b1")
        waitFor { playback.playbackReady.value != null && votes.votes.value != null && rtc.linkMic.value != null }
        assertEquals(true, playback.playbackReady.value)
        assertEquals(false, playback.loading.value)
        assertEquals(1, BackendServer.requests("msg-9").size)
        // the vote opened before the recording began is in force at its start
        assertEquals(2, votes.votes.value!!.first)
        assertEquals("k7", votes.votes.value!!.second!!.voteKey)
        // so is the classmate on the mic
        assertEquals("Bo", rtc.linkMic.value!!.linkMicMeta.linkMicUsers[0].name)
        playback.startPlay()
    }

    @Test
    fun playerClockReplaysTheRecordedMessages() {
        openPlayback()
        // the player's clock ticks every 200 ms of real time on a thread of its own, and the replay plays what lies
        // between two ticks: one tick at the start, then the clock moves on past the close, 600 ms after the recording began
        Thread.sleep(250)
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(1_000, TimeUnit.MILLISECONDS)
        waitFor { votes.votes.value!!.first == 1 && rtc.linkMic.value!!.serverState == 1 }
        assertEquals(1, votes.votes.value!!.first)
        assertEquals("hello", chat.chatInfo.value!!.content)
        assertEquals(1001, chat.chatInfo.value!!.viewType)
        // the screen hands the replayed message to its older chat section, which shows it as a line
        val section = ImSectionView(ApplicationProvider.getApplicationContext())
        section.insertChatInfo(chat.chatInfo.value!!, true)
        section.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        section.layout(0, 0, 800, 800)
        val line = section.findViewById<RecyclerView>(R.id.talk_content_rycv).getChildAt(0).findViewById<TextView>(R.id.talk_content_tv)
        assertEquals("Ann：hello", line.text.toString())
        assertEquals(1, rtc.linkMic.value!!.serverState)
        assertEquals(true, playback.playing.value)
        playback.onCleared()
    }

    /** With the clock standing still, skipping the quiz in force moves the playback to the quiz's end and its state. */
    @Test
    fun skippingTheQuizSeeksToItsEnd() {
        openPlayback()
        // the quiz view has paused the playback; the skip plays it on, and the screen's listeners hear it
        ShadowLooper.idleMainLooper()
        playback.pause()
        ShadowLooper.idleMainLooper()
        var played = false
        playback.addPlaybackListener(object : PlaybackListener {
            override fun onPlay() {
                played = true
            }
        })
        playback.seekToCurrentQuizEnd()
        waitFor { votes.votes.value!!.first == 1 && played }
        assertEquals(1, votes.votes.value!!.first)
        assertTrue(played)
        playback.onCleared()
    }

    /** A drag across the progress view over the seek bar seeks the playback to where it lets go. */
    @Test
    fun draggingTheProgressViewSeeks() {
        openPlayback()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val seekBar = SeekBar(context).apply { max = 10_000 }
        val view = PlaybackProgressView(context, null).apply {
            duration = 10_000
            playbackViewModel = playback
            playbackSeekBar = seekBar
        }
        // half the screen's width moves a tenth of the duration: 1 s, past the vote's close at 0.6 s
        val half = context.resources.displayMetrics.widthPixels / 2f
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to half, MotionEvent.ACTION_UP to half).forEach { (action, x) ->
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0))
        }
        assertEquals(1_000, seekBar.progress)
        waitFor { votes.votes.value!!.first == 1 }
        assertEquals(1, votes.votes.value!!.first)
        playback.onCleared()
    }

    /** Once the playback is loaded, the recording's board (the classroom's doodle container) draws in the screen's doodle view. */
    @Test
    fun boardDrawsInTheDoodleView() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val module = PlaybackModule(context, "9", "k1", 0)
        val doodle = DoodleViewModel(context, MessageRepository(module.provideDispatcher()))
        val doodleView = FrameLayout(context)
        doodle.attach(doodleView)
        doodle.onPlaybackLoaded(Playback("9", "x1", "k1", "42", "Fractions", "vid-9", "cw-k1", "msg-9", "", "https://link/", 0)).subscribe()
        waitFor { doodle.doodleManager.childCount > 0 }
        assertSame(doodle.doodleManager, doodleView.getChildAt(0))
        assertTrue(doodle.doodleManager.getChildAt(0) is DoodleView2)
        doodle.onCleared()
    }

    /** The span watched before a pause is reported as the room's watch data, and the answer's interval is kept. */
    @Test
    fun watchedSpanIsReported() {
        val monitor = UserWatchMonitor("k1")
        monitor.onPlaybackLoaded(Playback("9", "x1", "k1", "42", "Fractions", "vid-9", "cw-k1", "msg-9", "", "https://link/", 0)).blockingAwait()
        monitor.onStart()
        monitor.recordPosition(1_000, false)
        monitor.recordPosition(4_000, false)
        monitor.onPlayerPause()
        waitFor { monitor.interval == 60_000L }
        val entry = JSONArray(BackendServer.requests("/ev/roomdata/v1/upload/").single().fields["entries"]).getJSONObject(0)
        val data = JSONObject(entry.getString("data"))
        assertEquals("polling", data.getString("event"))
        assertEquals("9", data.getString("room_id"))
        assertEquals(3_000, data.getJSONObject("video_duration").getInt("duration"))
        assertEquals(60_000L, monitor.interval)
        monitor.onDestroy()
    }

    /** A class game's count-down runs until the recorded state that turns the game off (the states between keep it on). */
    @Test
    fun gameCountDownLastsUntilTheGameEnds() {
        val stored = Playback("11", "x1", "k1", "42", "Fractions", "vid-11", "cw-k1", "msg-11", "", "https://link/", 1_700_000_000_000)
        Completable.fromAction { ClassroomDataBase.getDatabase().playbackDao.insertPlayback(stored) }.subscribeOn(Schedulers.io()).blockingAwait()
        val module = PlaybackModule(ApplicationProvider.getApplicationContext(), "11", "k1", 0)
        playback = PlaybackViewModel(module.provideKeshiId(), module.provideStartTimeMs(), module.providePlayer(), module.provideController())

        playback.startInit("b1")
        waitFor { playback.playbackReady.value != null }
        assertEquals(true, playback.playbackReady.value)
        assertEquals(60_000, playback.getLeastGameOffState().blockingGet())
        playback.onCleared()
    }

    /** A recorded message file the backend does not have fails the playback's start. */
    @Test
    fun missingMessageFileFailsTheStart() {
        val stored = Playback("8", "x1", "k1", "42", "Fractions", "vid-8", "cw-k1", "msg-8", "", "https://link/", 1_700_000_000_000)
        Completable.fromAction { ClassroomDataBase.getDatabase().playbackDao.insertPlayback(stored) }.subscribeOn(Schedulers.io()).blockingAwait()
        val module = PlaybackModule(ApplicationProvider.getApplicationContext(), "8", "k1", 0)
        playback = PlaybackViewModel(module.provideKeshiId(), module.provideStartTimeMs(), module.providePlayer(), module.provideController())

        playback.startInit("b1")
        waitFor { playback.playbackReady.value != null }
        assertEquals(false, playback.playbackReady.value)
        assertEquals(true, playback.error.value is MsgFetchException)
        playback.onCleared()
    }
}
