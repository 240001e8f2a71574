/*
 * Opens the teacher's aperture view when the speech mic is shown, and stops the teacher's screen
 * share when the mic is hidden, when playback starts playing, or when the view model is cleared.
 * It hears mic events as a MicUserListener on the session registry and hears playback events
 * through the play status handler. Neither source reaches it until registerListeners is called,
 * and onCleared removes both. Every apertureProvider call goes through runOnMainThread.
 */
package edu.jalbelia.classroom.teach

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleObserver

import edu.jalbelia.classroom.ApertureProvider
import edu.jalbelia.classroom.MicFsmManager
import edu.jalbelia.classroom.MicSession
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.mic.core.MicUserListener
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.playstate.PlayStatusHandler

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class SpeechMicPlaybackViewModel @Inject constructor(
    private val micFsmManager: MicFsmManager,
    val apertureProvider: ApertureProvider,
    private val playerHandler: PlayStatusHandler,
    private val appLog: AppLog,
) : DisposableViewModel(), LifecycleObserver, MicUserListener, CoroutineScope {
    
    /**
     * Supplies the context returned by coroutineContext below.
     */
    private val scope = MainScope()
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    
    private val micSession = MicSession.create(micFsmManager, appLog)
    
    private val micUserRegistry = micSession.registry
    
    /**
     * Read once at construction, so every aperture call in this class targets the same id even if
     * the config changes later.
     */
    private val teacherId =
        ClassroomConfig.ConfigHolder.get().accountConfig().userIdProvider().invoke()
    
    private val playbackCallback = object : PlaybackListener() {
        override fun onPlayingChanged(playing: Boolean, position: Long) {
            // Only a switch to playing stops the share; pausing, with playing false, leaves it as
            // it is.
            if (playing) {
                stopSpeechMic()
            }
        }
    }
    
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    
    fun registerListeners() {
        micUserRegistry.addListener(this)
        playerHandler.addPlaybackListener(playbackCallback)
    }
    
    override fun showSpeechMic() {
        // Stopping and viewing share one runnable, so the stop still comes before the view when
        // the work is posted from a background thread.
        runOnMainThread(Runnable {
            stopSpeechMic()
            apertureProvider.view(teacherId)
        })
    }
    
    override fun hideSpeechMic() {
        stopSpeechMic()
    }
    
    override fun onCleared() {
        super.onCleared()
        micUserRegistry.removeListener(this)
        playerHandler.removePlaybackListener(playbackCallback)
        // Listeners are removed before this final stop.
        stopSpeechMic()
    }
    
    private fun stopSpeechMic() {
        runOnMainThread(Runnable {
            apertureProvider.stopScreenShare(teacherId)
        })
    }
    
    private fun runOnMainThread(runnable: Runnable) {
        // For example, a call from a worker thread posts the runnable and returns at once, so the
        // share stops later on the main thread, not before the caller continues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
