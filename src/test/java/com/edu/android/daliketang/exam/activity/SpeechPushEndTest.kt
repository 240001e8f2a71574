/*
 * Runs the speech exam screen against a stub backend served from the /exam/speech-stop resource
 * folder, taps record once, and waits for the correction tip. The assertions then tie the single
 * submit request to the client audio id carried by the first pushed chunk. The stub server, the
 * audio-record source and the app instance are shared statics, which the teardown resets so later
 * tests do not inherit them.
 */
package com.edu.android.daliketang.exam.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.widget.SpeechPageView
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/**
 * Spoken-English test, the push's end: when the backend answers a chunk that it needs no more, the
 * recording is submitted at once, without the user's second tap, and its correction shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class SpeechPushEndTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ShadowAudioRecord.clearSource()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun backendEndingThePushSubmitsTheRecording() {
        // The backend must be running before the activity is built, because the screen asks for
        // its examination during setup().
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/speech-stop")!!.toURI()))
        // the settings server's audio codec: WAV chunks
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("audio_codec_type", 2).commit()
        // The score sound's player reports every clip as 300 ms long with no preparation delay, so
        // its playback can finish under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        val activity = Robolectric.buildActivity(SpeechExamActivity::class.java,
            Intent().putExtra("examination_id", "e-s2")).setup().get()
        var page: SpeechPageView? = null
        TestNetworkProvider.idleUntil {
            page = activity.findViewById<RecyclerView?>(R.id.recyclerView)?.getChildAt(0) as SpeechPageView?
            page != null
        }
        // the microphone, as in SpeechExamTest: a quiet room heard in real time, which the user has let the app use
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // At 16 kHz, 16-bit mono, audio arrives at 32 bytes a millisecond. A 3200-byte
                // read therefore sleeps 100 ms, which paces chunks as a live microphone would.
                Thread.sleep(sizeInBytes / 32L)
                return sizeInBytes
            }
        })
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Only this one release event is sent, so a submission can come only from the backend
        // ending the push.
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
        page!!.findViewById<View>(R.id.ivVoiceFrameBg).dispatchTouchEvent(up)
        val tip = page!!.findViewById<TextView>(R.id.tvResultTip)
        TestNetworkProvider.idleUntil { tip.text.toString() == "Great reading!" }

        // single() fails if the recording was submitted more than once.
        val submit = BackendServer.requests("/ev/exam/v1/submit_speech_shadow/").single().fields
        assertEquals("e-s2", submit["examination_id"])
        assertEquals(BackendServer.requests("/ev/exam/v1/push_audio/").first().fields["client_audio_id"], submit["client_audio_id"])
    }
}
