/*
 * Reports a student's speech start and end, tagged with the current mic session id and the room's
 * teacher id. It owns a MicSession and a SpeechRecorder for its whole lifetime and releases both
 * when it is cleared. The recorder takes its settings from the global classroom config at
 * construction, and setResName forwards to it.
 */
package edu.jalbelia.classroom

import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.tracking.LinkStatsReporter
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class SpeechViewModel @Inject constructor(
        private val roomManager: RoomManager,
        private val micFsmManager: MicFsmManager,
        private val appLog: AppLog
) : DisposableViewModel(), CoroutineScope {

    private val micStateMachine: MicSession = MicSession.create(micFsmManager, appLog)

    private val stateHolder = micStateMachine.stateHolder
    val stateHolder2 get() = stateHolder

    private fun fetchSessionId() = stateHolder.sessionId.value ?: ""

    private val coroutineScope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Built once from the config read at construction, so later config changes do not reach this
     * recorder.
     */
    private val speechRecorder = SpeechRecorder(
            recorderConfig = ClassroomConfig.config.recorderConfig
    )

    override fun onCleared() {
        micStateMachine.release()
        speechRecorder.release()
    }

    fun setResName(resName: String) {
        speechRecorder.setResName(resName)
    }

    fun reportSpeechStart() {
        // Falls back to an empty teacher id when the room info or its teacher_id is null, and the
        // same holds in reportSpeechEnd.
        val teacherId = roomManager.roomInfo.value?.teacher_id ?: ""
        LinkStatsReporter.reportSpeechStart(fetchSessionId(), teacherId, appLog)
    }

    fun reportSpeechEnd() {
        val teacherId = roomManager.roomInfo.value?.teacher_id ?: ""
        LinkStatsReporter.reportSpeechEnd(fetchSessionId(), teacherId, appLog)
    }

}
