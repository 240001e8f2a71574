/*
 * Runs local audio level capture while users change on the mic in speech mode. Each update with
 * link type SPEECH restarts capture and hands the monitor's volume level to every non-null
 * listener, while prepare and reset stop capture.
 */
package com.edu.aperture

import com.edu.classroom.LinkType
import com.edu.classroom.MicUserCallback
import com.edu.classroom.base.config.thread.ExecutorProvider
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.stage.OnMicUser
import io.reactivex.Completable
import javax.inject.Inject

@ClassroomScope
class SpeechRecorderController @Inject constructor(
    fsmManager: FsmEventHub,
    dispatchers: ExecutorProvider
) : MicFsmManagerImpl(fsmManager) {
    private val recorderManager: AudioLevelMonitor = AudioLevelMonitor(dispatchers);

    override fun onUsersUpdated(
        curLinkType: LinkType,
        onMicUserList: List<MicUserCallback.UserOnMicInfo>
    ) {
        // Other link types are ignored; in speech mode a list of three entries restarts capture
        // three times and ends with capture running, and an empty list changes nothing.
        if (curLinkType == LinkType.SPEECH) {
            onMicUserList.forEach { userOnMicInfo ->
                onUserVideoStreamChanged(
                    userOnMicInfo.lastUserInfo,
                    userOnMicInfo.curUserInfo
                )
            }
        }
    }

    private fun onUserVideoStreamChanged(lastSpeaker: OnMicUser?, currentSpeaker: OnMicUser?) {
        // Stop comes before start, so every restart begins from a stopped monitor.
        stopLocalRecorder();
        onRoomConnected();
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        return Completable.complete()
    }

    override fun prepare(): Completable {
        stopLocalRecorder()
        return Completable.complete()
    }


    override fun reset() {
        super.reset()
        stopLocalRecorder()
    }

    private fun onRoomConnected() {
        ApertureLogger.i("startLocalRecorder")
        recorderManager.startCapture();
        // Null entries in listeners are skipped by the safe call; every other listener gets the
        // same volume LiveData.
        listeners.forEach { it?.setVolumeLiveData(recorderManager.volumeLevel); }
    }

    private fun stopLocalRecorder() {
        // The log is written only when capture was running, but stopCapture is called either way.
        if (recorderManager.isCapturing) {
            ApertureLogger.i("stopLocalRecorder")
        }
        recorderManager.stopCapture();
    }

    override fun onSelfOnMic() {
    }

}
