package com.edu.android.daliketang.exam.activity

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.SpeechExamResult
import com.edu.android.daliketang.exam.widget.SpeechPageView
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.android.exam.api.Explanation
import com.edu.android.exam.api.ExplanationChecker
import com.edu.classroom.assertApart
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Spoken-English test, from the program's start (the launcher, the privacy notice accepted, the route
 * //exam/speech): the speech exam screen reads and enters the user's examination and shows the word to read; a tap
 * on the record button records from the microphone and pushes the recording in WAV chunks to the backend, a second
 * tap submits it, and the page shows the backend's correction and offers to finish; finishing submits the paper and
 * opens its report, whose title bar stands at the top. The branch where the backend ends the push: SpeechPushEndTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class SpeechExamTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ShadowAudioRecord.clearSource()
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-port")
    fun spokenAnswerIsRecordedSubmittedAndItsCorrectionShown() {
        val main = startWithPrivacyAccepted("/exam/speech")
        // the settings server's audio codec: WAV chunks (the app's default is Opus)
        PreferenceStore.getSettingPrefs(main).edit().putInt("audio_codec_type", 2).commit()
        // the score sound's player: Robolectric's media player, told the length of every clip
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }

        com.bytedance.router.h.a(main, "//exam/speech").a("examination_id", "e-s1").a()
        val activity = Robolectric.buildActivity(SpeechExamActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        var page: SpeechPageView? = null
        TestNetworkProvider.idleUntil {
            page = activity.findViewById<RecyclerView?>(R.id.recyclerView)?.getChildAt(0) as SpeechPageView?
            page != null
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val word = page!!
        assertEquals("a round fruit", word.findViewById<TextView>(R.id.tvExplain).text.toString())
        // the back button stands in its own row above the pages, clear of the page's number
        assertApart(activity.findViewById(R.id.btnBack), word.findViewById(R.id.tvIndexNum))

        // the microphone: a quiet room, heard in real time (16 kHz, 16-bit mono: 32 bytes a millisecond)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInBytes / 32L)
                return sizeInBytes
            }
        })
        // the user has let the app record before
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        tapRecord(word)
        TestNetworkProvider.idleUntil { BackendServer.requests("/ev/exam/v1/push_audio/").size >= 2 }
        // the button takes taps again 700 ms after recording began
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        tapRecord(word)
        val tip = word.findViewById<TextView>(R.id.tvResultTip)
        TestNetworkProvider.idleUntil { tip.text.toString() == "Great reading!" }

        val push = BackendServer.requests("/ev/exam/v1/push_audio/").first().fields
        assertEquals("q-s1", push["question_id"])
        assertEquals("2", push["codec"])
        assertEquals("audio.wav", push["audio"])
        assertEquals("1", push["serial_id"])
        val submit = BackendServer.requests("/ev/exam/v1/submit_speech_shadow/").single().fields
        assertEquals("e-s1", submit["examination_id"])
        assertEquals(push["client_audio_id"], submit["client_audio_id"])
        assertEquals(View.VISIBLE, tip.visibility)
        // the only page is answered and allows moving on: it offers to finish
        assertEquals(View.VISIBLE, word.findViewById<View>(R.id.btnFinish).visibility)
        // the word, its explanation, the result's tip, the record button and the finish button stand apart down the page
        shadowOf(Looper.getMainLooper()).idle()
        assertApart(*listOf(R.id.tvContent, R.id.tvExplain, R.id.tvResultTip, R.id.ivVoiceFrameBg, R.id.btnFinish).map { word.findViewById<View>(it) }.toTypedArray())
        assertTrue(word.questionNode.firstAnswerDetail!!.localPath.endsWith(submit["client_audio_id"] + ".wav"))

        // finishing submits the paper and opens its report with the level the backend gave
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        word.findViewById<View>(R.id.btnFinish).performClick()
        var report: Intent? = null
        TestNetworkProvider.idleUntil {
            report = generateSequence { shadowOf(activity).nextStartedActivity }
                .firstOrNull { it.component?.className == SpeechReportActivity::class.java.name } ?: report
            report != null
        }
        assertEquals(3, report!!.getParcelableExtra<SpeechExamResult>("speech_result")!!.level)
        assertEquals("e-s1", BackendServer.requests("/ev/exam/v1/submit_exam_paper/").single().fields["examination_id"])
        // the report's title bar stands at the top and holds its back button and its title
        val shown = Robolectric.buildActivity(SpeechReportActivity::class.java, report).setup().get()
        // handed its result, the report fetches nothing: neither its loading nor its network error shows
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.loadingView, R.id.errorView).map { shown.findViewById<View>(it).visibility })
        val bar = shown.findViewById<View>(R.id.title_bar)
        assertEquals(0, bar.top)
        assertEquals(listOf(bar, bar), listOf(R.id.back, R.id.title).map { shown.findViewById<View>(it).parent })
        assertEquals(shown.getString(R.string.exam_speech_result_title), shown.findViewById<TextView>(R.id.title).text.toString())
        // the reward shows only when it plays: its animation, and the box of stars and coins fading in over it
        val reward = shown.findViewById<View>(R.id.rewardLottieView)
        val box = shown.findViewById<ViewGroup>(R.id.rewardLayout)
        assertEquals(listOf(box, box), listOf(R.id.starLottieView, R.id.tvGoldCount).map { shown.findViewById<View>(it).parent })
        assertEquals(listOf(View.GONE, 0f), listOf(reward.visibility, box.alpha))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(View.VISIBLE, 1f), listOf(reward.visibility, box.alpha))
    }

    /** A word whose phonetic names no sound: its standard sound is blank, and the page turns that button off. */
    @Test
    @Config(application = Application::class)
    fun aPhoneticWithoutItsSoundIsBlank() {
        val word = Gson().fromJson("""{"phonetics": [{"phonetic_type": 2, "symbols": "/apl/"}]}""", Explanation::class.java)
        assertTrue(ExplanationChecker.isPhoneticBlank(word))
        // one with no symbols has none for the page to show
        val unwritten = Gson().fromJson("""{"phonetics": [{"phonetic_type": 2, "audio_url": "speech/apple.mp3"}]}""", Explanation::class.java)
        assertTrue(unwritten.findPhonetic()?.symbols.isNullOrEmpty())
    }

    private fun tapRecord(page: SpeechPageView) {
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
        page.findViewById<View>(R.id.ivVoiceFrameBg).dispatchTouchEvent(up)
        up.recycle()
    }
}
