/*
 * Extends the live student view model with a playback player for recorded lessons. A playback
 * listener is registered as soon as the object is built, with no separate call needed. Each time
 * the teacher changes, the listener resumes the player. onCleared stops the lag monitor, removes
 * the listener and releases the player.
 */
package edu.jalbelia.classroom.teach

import edu.jalbelia.classroom.page.api.PageManager
import edu.jalbelia.classroom.tools.api.provider.MarkProvider
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.classvideo.ClassVideoManager
import edu.jalbelia.classroom.follow.api.FollowManager
import edu.jalbelia.classroom.stimulate.api.StimulateManager
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.playback.PlaybackPlayer
import edu.jalbelia.classroom.playstate.PlayStatusHandler
import edu.jalbelia.classroom.teach.monitor.lag.LagMonitor

import javax.inject.Inject

class StudentAIRecordViewModel @Inject constructor(
    roomManager: RoomManager,
    pageManager: PageManager,
    markProvider: MarkProvider,
    quizManager: QuizManager,
    classVideoManager: ClassVideoManager,
    followManager: FollowManager,
    stimulateManager: StimulateManager,
    private val playerHandler: PlayStatusHandler,
    private val player: PlaybackPlayer,
    private val lagMonitor: LagMonitor
) : StudentLiveViewModel(
    roomManager,
    pageManager,
    markProvider,
    quizManager,
    classVideoManager,
    followManager,
    stimulateManager,
    lagMonitor
) {

    private val playbackCallback = object : PlaybackListener() {
        override fun onTeacherChanged(teacherId: String, index: Int, time: Long) {
            super.onTeacherChanged(teacherId, index, time)
            // bindPageChanges only returns player, so this resumes that same player after the base
            // handling has run.
            bindPageChanges().resume() //老师发生变化时，重新resume
        }
    }

    init {
        playerHandler.addPlaybackListener(playbackCallback)
    }

    /**
     * Returns the injected player itself. It does no binding of its own.
     */
    fun bindPageChanges() = player

    override fun onCleared() {
        super.onCleared()
        lagMonitor.stop()
        playerHandler.removePlaybackListener(playbackCallback)
        // This runs after the listener is removed, so a teacher change can no longer reach a
        // released player.
        player.release()
    }
}
