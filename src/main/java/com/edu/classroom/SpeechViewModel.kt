/*
 * Backs the mic-link speech UI. On construction it obtains a StudentMicManager via getOrCreate
 * with the injected state-machine manager and event sink, keeps that manager's mic controller as
 * the room source, and creates a sound player from the application context. The start and stop
 * reports combine the current link-mic room id and the teacher id, each defaulting to "", and send
 * them with the sink to MicroLogger. onCleared releases both the manager and the player.
 */
package com.edu.classroom

import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.room.RoomStore
import com.edu.classroom.animation.MicroLogger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

/**
 * 连麦发言模块 viewModel
 */
class SpeechViewModel @Inject constructor(
        private val roomManager: RoomStore,
        private var micFsmManager: MicFsmManager,
        private val appLog: EventSink
) : DisposableViewModel(), CoroutineScope {
    /**
     * This is a getter, so it reads scope only when called, after construction has set it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()
    private val speechManager = StudentMicManager.getOrCreate(micFsmManager, appLog)
    private val roomSource = speechManager.micController
    private val resourceLoader = SpeechSoundPlayer(ClassroomConfig2.get().context)


    /**
     * Gives "" when there is no controller, no LiveData or no value yet.
     */
    private fun getCurrentRoomId() = roomSource?.linkMicIdLiveData?.value ?: ""

    internal fun getRoomSource() = roomSource

    override fun onCleared() {
        // The manager and the sound player are both released here. The coroutine scope is not
        // cancelled in this method.
        speechManager.release()
        resourceLoader.release()
    }

    /**
     * 播放指定名称的资源
     */
    fun removeResource(resName: String) {
        resourceLoader.play(resName)
    }

    fun reportStart() {
        val roomId = getCurrentRoomId()
        val teacherId = roomManager.roomInfo.value?.teacher_id ?: ""
        // The same room and teacher ids go to the ask-multi-mic event here and to the
        // multi-mic-show event in reportStop.
        MicroLogger.reportAskMultiMic(roomId, teacherId, appLog)
    }

    fun reportStop() {
        val roomId = getCurrentRoomId()
        val teacherId = roomManager.roomInfo.value?.teacher_id ?: ""
        MicroLogger.reportMultiMicShow(roomId, teacherId, appLog)
    }
}
