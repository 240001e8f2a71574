package com.edu.classroom.asr

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.waitFor
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The classroom's speech recognition (the chat's speech-to-text): once the room is entered the engine is set up, so a
 * start the chat asks for is heard back as the session's start, and a stop as its end.
 */
@RunWith(RobolectricTestRunner::class)
class SpeechToTextTest {
    @Before
    fun setUp() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @Test
    fun sessionStartsAndStopsAfterTheRoomIsEntered() {
        val engine = AsrHelperFactory.newInstance()
        val controller = AsrEngineFactory.create(Provider { ApplicationProvider.getApplicationContext<Application>() }, Provider<AsrController2> { engine }).get()
        val heard = mutableListOf<String>()
        engine.setCallback(object : AsrListener {
            override fun onStart() { heard.add("start") }
            override fun onVolume(volume: Float) {}
            override fun onError(errorCode: Int, errorMessage: String) { heard.add("error $errorCode") }
            override fun onResult(result: String, isFinal: Boolean) {}
            override fun onStop() { heard.add("stop") }
        })

        controller.onRoomEntered()
        engine.start()
        waitFor { heard.isNotEmpty() }
        assertEquals(listOf("start"), heard)

        engine.stop()
        waitFor { heard.size > 1 }
        assertEquals(listOf("start", "stop"), heard)
        controller.onRoomExited()
    }
}
