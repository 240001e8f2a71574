/*
 * Drives the local user's part in a classroom link-mic session by turning on-mic user list updates
 * into local publishing, local audio-level capture, or LINK_MIC pull/stop messages for remote
 * users. The RTC engine reports room events to this class as its room listener, and the mic state
 * machine calls onUsersUpdated and onUsersSorted. onUsersUpdated passes each entry through
 * handleSpeechTransition and then handleMicUserRemoved. The recording, publishing and
 * linkMicStartTime fields are shared between these handlers, the report methods and reset.
 * enterRoom should run before updates arrive so that outgoing messages carry the room id.
 */
package com.edu.aperture

import android.os.Bundle
import com.edu.classroom.LinkType
import com.edu.classroom.MessageTag
import com.edu.classroom.MicUserCallback.UserOnMicInfo
import com.edu.classroom.EquipController
import com.edu.classroom.OnEnabledChangedListener
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.config.thread.ExecutorProvider
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.report.StageLogger
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.rtc.api.RtcLogger
import com.edu.classroom.rtc.api.RtcRoomListener
import com.edu.classroom.rtc.api.UserStream
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicState
import io.reactivex.Completable
import javax.inject.Inject

@ClassroomScope
class ApertureLinkMicManager @Inject constructor(
  fsmManager: FsmEventHub,
  private val apertureProvider: RemoteVideoStateProvider,
  private val apertureController: OnEnabledChangedListener,
  private val netOperator: EquipController,
  private var rtcManager: RtcEngineApi,
  dispatchers: ExecutorProvider
) :
  MicFsmManagerImpl(fsmManager), RtcRoomListener {

  /**
   * Set when this class starts local video. reset reads it to decide whether the video size must
   * be restored.
   */
  private var recording = false
  /**
   * Guards reportPublishStop so that a down-mic report is sent only after an up-mic begin report.
   */
  private var publishing = false

  /**
   * NTP milliseconds of the first sorted SPEECH signal. Zero means no signal has been recorded,
   * and the value is also sent as the trace id of the reports.
   */
  private var linkMicStartTime = 0L
  /**
   * Supplies the volume level while the local user is off the mic in SPEECH mode.
   */
  private val localRecorder = AudioLevelMonitor(dispatchers)
  private var roomId = ""

  init {
    // Registering here means room callbacks can arrive as soon as the instance exists.
    rtcManager.setRoomListener(this)
  }

  override fun onRoomConnected() {
  }

  override fun onRoomDisconnected() {
    // A disconnect sends the pending push report and clears linkMicStartTime, so the next signal
    // starts a new trace.
    reportLinkMicPush()
  }

  override fun onUserLeft(roomId: String, uid: String?) {
  }

  override fun onUserJoined(roomId: String, uid: String?) {

  }

  override fun onSelfOnMic() {
    netOperator.release()
  }

  override fun onUsersUpdated(
    curLinkType: LinkType,
    onMicUserList: List<UserOnMicInfo>
  ) {
    // Becomes true if any entry's uid equals the local account id.
    var selfOnMic = false
    for (info in onMicUserList) {
      if (info.uid == ClassroomConfig2.get().accountInfo.userId()) {
        selfOnMic = true
      }
      // The transition handler runs before the removal handler for every entry, so a removal can
      // be acted on by both.
      handleSpeechTransition(info.lastUserInfo, info.curUserInfo)
      handleMicUserRemoved(info.lastUserInfo, info.curUserInfo)
    }

    // This runs on every SPEECH update without the local user, not only on the first one.
    if (curLinkType == LinkType.SPEECH && !selfOnMic) {
      startLocalRecording()
    }
  }

  private fun handleSpeechTransition(lastInfo: OnMicUser?, curInfo: OnMicUser?) {
    // The on-mic rules differ by link type. Any other type does nothing here.
    when (linkType) {
      LinkType.PURE_AUDIO, LinkType.AUDIO_VIDEO -> {
        // A state is null when the info object or its up_mic_info is missing.
        val lastState = lastInfo?.up_mic_info?.state
        val curState = curInfo?.up_mic_info?.state
        // The previous user had no pending or granted mic: act once the current one reaches init or success
        if (lastState != UpMicState.UpMicStateInit && lastState != UpMicState.UpMicStateSuccess) {
          // Neither side holds init or success, for example both are absent, so there is nothing
          // to start.
          if (curState != UpMicState.UpMicStateInit && curState != UpMicState.UpMicStateSuccess) {
            return
          }
          // The !! holds because curState is init or success, which needs a non-null curInfo.
          if (curInfo!!.user_id == ClassroomConfig2.get().accountInfo.userId()) {
            netOperator.bindEquip(
              ClassroomConfig2.get().appName,
              linkMicId
            )
            apertureProvider.startVideo(roomId)
            recording = true
            ApertureLogger.d("compete mic start publish")
            // The begin report is sent before publishing is set, and reportPublishStop later
            // checks that flag.
            reportPublishStart()
            publishing = true
          } else {
            // A remote user went on the mic, so the stream to pull is derived from the current
            // info and the link type.
            messageMergeManager.sendUserMessage(
              roomId,
              MessageTag.LINK_MIC,
              curInfo.toUserStream(linkType)
            )
          }
        } else if (curState != UpMicState.UpMicStateInit && curState != UpMicState.UpMicStateSuccess
          && curInfo?.user_id != ClassroomConfig2.get().accountInfo.userId()
        ) {
          // This is reached only when lastState was init or success, so lastInfo is non-null. The
          // user is no longer held and is not the local user, so pulling of both audio and video
          // stops.
          messageMergeManager.sendUserMessage(
            roomId,
            MessageTag.LINK_MIC,
            UserStream(lastInfo!!.user_id, pullAudio = false, pullVideo = false)
          )
        }
      }
      // SPEECH reacts only when an entry appears or disappears, not to state changes inside it.
      LinkType.SPEECH -> {
        if (lastInfo == null && curInfo != null) {
          if (curInfo.user_id == ClassroomConfig2.get().accountInfo.userId()) {
            // Local capture stops because the volume now comes from the RTC provider through
            // updateRecorderStream.
            stopLocalRecording()
            ApertureLogger.i("start rtc recorder")
            apertureProvider.startVideo(roomId)
            recording = true
            // The size stays 200, 20 while speaking. handleMicUserRemoved and reset put back 300,
            // 3.
            rtcManager.setVideoSize(200, 20)
            updateRecorderStream(curInfo.user_id)
          } else {
            messageMergeManager.sendUserMessage(
              roomId,
              MessageTag.LINK_MIC,
              curInfo.toUserStream(linkType)
            )
          }
        } else if (lastInfo != null && curInfo == null) {
          if (lastInfo.user_id == ClassroomConfig2.get().accountInfo.userId()) {
            // The local user left the mic, so the volume source goes back to the local recorder.
            startLocalRecording()
          } else {
            messageMergeManager.sendUserMessage(
              roomId,
              MessageTag.LINK_MIC,
              UserStream(lastInfo.user_id, pullAudio = false, pullVideo = false)
            )
          }
        }
      }
      else -> {
      }
    }
  }

  /**
   * This runs for every link type and handles only removals, where there was a last user and no
   * current one.
   */
  private fun handleMicUserRemoved(lastInfo: OnMicUser?, curInfo: OnMicUser?) {
    if (lastInfo != null && curInfo == null) {
      if (lastInfo.user_id == ClassroomConfig2.get().accountInfo.userId()) {
        netOperator.observeEquipVolume(
          ClassroomConfig2.get().appName,
          linkMicId
        )
        // This is the same size that reset restores.
        rtcManager.setVideoSize(300, 3)
        reportPublishStop()
        publishing = false
      } else {
        messageMergeManager.sendUserMessage(
          roomId,
          MessageTag.LINK_MIC,
          UserStream(lastInfo.user_id, pullAudio = false, pullVideo = false)
        )
      }
    }
  }

  /**
   * The link-mic id is handed to the recorder before capture starts. Every listener is then
   * pointed at the recorder's volume.
   */
  private fun startLocalRecording() {
    ApertureLogger.i("startLocalRecorder")
    localRecorder.onSpeechIdReceived(linkMicId)
    localRecorder.startCapture()
    listeners.forEach {
      it.setVolumeLiveData(localRecorder.volumeLevel)
    }
  }

  private fun stopLocalRecording() {
    // The log line appears only when capture was running, but stopCapture is always called.
    if (localRecorder.isCapturing) {
      ApertureLogger.i("stopLocalRecorder")
    }
    localRecorder.stopCapture()
  }

  /**
   * Before entering a room, the equipment is released and any local capture is stopped.
   */
  override fun prepare(): Completable {
    netOperator.release()
    stopLocalRecording()
    return Completable.complete()
  }

  override fun enterRoom(result: RoomBaseInfo): Completable {
    // Kept for every later sendUserMessage and startVideo call.
    roomId = result.roomInfo.room_id
    return Completable.complete()
  }

  override fun reset() {
    super.reset()
    // The video size is restored only if this instance had started video.
    if (recording) {
      recording = false
      rtcManager.setVideoSize(300, 3)
    }
    stopLocalRecording()
    linkMicStartTime = 0L
    // This must run before publishing is cleared, since the report returns early when the flag is
    // false.
    reportPublishStop()
    publishing = false
  }

  /**
   * While the local user is on the mic, listeners observe the RTC volume for that uid.
   */
  private fun updateRecorderStream(speakerId: String) {
    listeners.forEach {
      it.setVolumeLiveData(apertureProvider.getVolumeByUid(speakerId))
    }
  }

  override fun onUsersSorted(
    updateTimeMs: Long,
    sortList: List<UserOnMicInfo>
  ) {
    // Only the first sorted list in SPEECH mode is reported. Later lists are ignored until
    // linkMicStartTime is reset to zero.
    if (linkMicStartTime == 0L && linkType == LinkType.SPEECH) {
      var isOnMicUserList = false
      sortList.forEach {
        if (it.uid == ClassroomConfig2.get().accountInfo.userId()) {
          isOnMicUserList = true
          // return@forEach only ends this lambda call. The loop keeps going, but the flag stays
          // true.
          return@forEach
        }
      }
      reportLinkMicSignal(updateTimeMs, isOnMicUserList)
    }
  }


  private fun reportLinkMicSignal(updateTimeMs: Long, isOnMicUserList: Boolean) {
    // A second guard protects callers that skip the check in onUsersSorted.
    if (linkMicStartTime != 0L) {
      return
    }
    linkMicStartTime = NtpClock.currentTimeMillis()
    // Example: an update time of 1000 with an NTP now of 1250 gives a duration of 250 ms.
    val duration = linkMicStartTime - updateTimeMs
    val bundle = Bundle()
    bundle.putLong("duration", duration)                            // long
    bundle.putString("link_mic_id", linkMicId)                      // string
    bundle.putLong("update_time_ms", updateTimeMs)                  // long
    // The start time is reused as the trace id by the push, begin and down-mic reports so that
    // they can be matched.
    bundle.putString("trace_id", linkMicStartTime.toString())       // string
    bundle.putInt("link_mic_type", 3)                               // int
    bundle.putBoolean("is_on_mic_user_list", isOnMicUserList)       // boolean
    RtcLogger.i("client_linkmic_multilink_signal_receive", bundle)
  }

  private fun reportLinkMicPush() {
    // Without a recorded signal there is no start time to measure from, so nothing is sent.
    if (linkMicStartTime == 0L) {
      return
    }
    // Example: a start of 5000 and a disconnect at 9000 gives a duration of 4000 ms.
    val duration = NtpClock.currentTimeMillis() - linkMicStartTime
    val bundle = Bundle()
    bundle.putLong("duration", duration)                                      // long
    bundle.putString("link_mic_id", linkMicId)                                // string
    bundle.putLong("status", 0L)                                        // long
    bundle.putString("trace_id", linkMicStartTime.toString())                 // string
    bundle.putInt("link_mic_type", 3)                                         // int
    bundle.putString("stream_id", ClassroomConfig2.get().accountInfo.userId()) // string

    RtcLogger.i("client_linkmic_multilink_push_data", bundle)
    // Clearing the start time lets onUsersSorted record a fresh signal.
    linkMicStartTime = 0L
  }

  private fun reportPublishStart() {
    // The trace id is the string form of linkMicStartTime, which is "0" if no signal has been
    // recorded yet.
    StageLogger.reportLinkmicUpmicBegin(
      linkMicId,
      linkType.name,
      linkMicStartTime.toString()
    )
  }

  private fun reportPublishStop() {
    // Only a user who sent a begin report gets a down-mic report.
    if (!publishing) {
      return
    }
    StageLogger.reportLinkmicDownmicBegin(
      linkMicId,
      linkType.name,
      linkMicStartTime.toString()
    )
  }
}
