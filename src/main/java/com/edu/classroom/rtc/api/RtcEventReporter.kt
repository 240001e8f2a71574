/*
 * Turns RTC engine and classroom media events into named log events with Bundle payloads, all sent
 * through RtcLogger at info, warning or error level. Most methods keep no state: they copy their
 * arguments into a Bundle under fixed keys and log one event. The audio and video mute and enable
 * reporters also keep two StreamStatus snapshots per media type in this singleton. Each of those
 * calls logs a status-change event comparing the previous and new values, plus the latest FSM
 * state passed in through setVideoFsmState and setAudioFsmState. The auth shown in those reports
 * is whatever updateAuthState last wrote.
 */
package com.edu.classroom.rtc.api

import android.os.Bundle
import androidx.core.os.bundleOf
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.ss.android.common.applog.AppLog

object RtcEventReporter {


    /**
     * Holds the audio values from before the current mute or enable report; it is written only
     * after the status-change event is logged, so during logging it still shows the old value.
     * Every field starts null, so early reports show null for anything not yet set.
     */
    private var audioLastState: StreamStatus = StreamStatus(null, null, null, null)

    /**
     * Holds the audio values including the change being reported; it is written before the
     * status-change event is logged.
     */
    private var audioFinalState: StreamStatus = StreamStatus(null, null, null, null)

    /**
     * Video counterparts of the audio snapshots, kept in the same order by reportMuteVideo and
     * reportEnableVideo.
     */
    private var videoLastState: StreamStatus = StreamStatus(null, null, null, null)

    private var videoFinalState: StreamStatus = StreamStatus(null, null, null, null)

    /**
     * Latest video FSM status, read only when building the fsm_state bundle; while it is null, all
     * three fsm_state entries are logged as null.
     */
    private var videoFsmState: UserFsmStatus? = null

    /**
     * Audio FSM status, used the same way by updateAudioStatusChange.
     */
    private var audioFsmState: UserFsmStatus? = null

    fun setVideoFsmState(newVideoFsmState: UserFsmStatus?) {
        videoFsmState = newVideoFsmState
    }

    fun setAudioFsmState(newAudioFsmState: UserFsmStatus?) {
        audioFsmState = newAudioFsmState
    }

    /**
     * userId is read from the account info in ClassroomConfig2 at call time, so that config must
     * already be usable; a null roomId or token is stored as a null string.
     */
    fun reportInit(roomId: String?, token: String?) {
        val data = Bundle().apply {
            putString("userId", ClassroomConfig2.get().accountInfo.userId())
            putString("roomId", roomId)
            putString("token", token)
            putString("deviceId", AppLog.k())
        }
        RtcLogger.i("init", data)
    }

    fun reportStreamConfig(
        role: Int, volumeCallbackInterval: Int, resolution: String, fps: Int, bitrate: Int
    ) {
        val data = Bundle().apply {
            putString("resolution", resolution)
            putInt("fps", fps)
            putInt("bitrate", bitrate)
            putInt("role", role)
            putInt("volumeCallbackInterval", volumeCallbackInterval)
        }
        RtcLogger.i("stream_config", data)
    }

    fun reportRejoinSuccess() {
        RtcLogger.i("rejoin_channel_success")
    }

    /**
     * Logs the flags as given and leaves the audio and video snapshots untouched.
     */
    fun reportStartPublish(isMuteVideo: Boolean, isMuteAudio: Boolean) {
        val data = Bundle().apply {
            putBoolean("isMuteVideo", isMuteVideo)
            putBoolean("isMuteAudio", isMuteAudio)
        }
        RtcLogger.i("start_publish", data)
    }


    fun reportPublishSuccess() {
        RtcLogger.i("publish_success")
    }

    fun reportFirstRemoteVideo(uid: String?, elapsed: Int) {
        val data = Bundle().apply {
            putString("uid", uid)
            putInt("duration", elapsed)
        }
        RtcLogger.i("first_remote_video", data)
    }

    fun reportFirstRemoteAudio(uid: String?, elapsed: Int) {
        val data = Bundle().apply {
            putString("uid", uid)
            putInt("duration", elapsed)
        }
        RtcLogger.i("first_remote_audio", data)
    }

    fun reportFirstLocalVideo() {
        RtcLogger.i("first_local_video")
    }

    fun reportFirstLocalAudio() {
        RtcLogger.i("first_local_audio")
    }

    /**
     * Engine errors go through RtcLogger.e while warnings below use RtcLogger.w, so the two codes
     * land at different log levels.
     */
    fun reportEngineError(code: Int) {
        val data = Bundle().apply {
            putInt("code", code)
        }
        RtcLogger.e("engine_error", null, data)
    }

    fun reportEngineWarning(code: Int) {
        val data = Bundle().apply {
            putInt("code", code)
        }
        RtcLogger.w("engine_warning", data)
    }

    fun reportAudioRouteChanged(routing: Int) {
        val data = Bundle().apply {
            putInt("routing", routing)
        }
        RtcLogger.i("audio_route_changed", data)
    }

    fun reportUserJoin(roomId: String?, uid: String?) {
        val data = Bundle().apply {
            putString("roomId", roomId)
            putString("uid", uid)
        }
        RtcLogger.i("user_join", data)
    }

    fun reportUserOffline(roomId: String?, uid: String?, reason: Int) {
        val data = Bundle().apply {
            putString("roomId", roomId)
            putString("uid", uid)
            putInt("reason", reason)
        }
        RtcLogger.i("user_offline", data)
    }

    fun reportConnectionInterrupt() {
        RtcLogger.i("connection_interrupt")
    }

    fun reportConnectionLost() {
        RtcLogger.i("connection_lost")
    }

    fun reportStopPublish() {
        RtcLogger.i("stop_publish")
    }

    fun reportSwitchCamera(isFront: Boolean) {
        RtcLogger.i(
            "switch_camera", Bundle().apply {
                putBoolean("is_front", isFront)
            })
    }

    fun reportSwitchMirrorMode(mode: ClassroomOnerDefines.MirrorMode?) {
        RtcLogger.i(
            "switch_mirror_mode", Bundle().apply {
                // Only OPEN_MIRROR_MODE logs open=true; any other mode, or null, logs false.
                putBoolean("open", mode == ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE)
            })
    }

    fun reportLeaveChannel() {
        RtcLogger.i("leave_channel")
    }

    /**
     * Order matters: set final, log the change, then set last. Example: if audio mute was last
     * reported false, reportMuteAudio(true) logs last_state push=false and final_state push=true,
     * and both snapshots then hold true, so a repeated true call logs true in both.
     */
    fun reportMuteAudio(mute: Boolean) {
        RtcLogger.i("mute_audio", Bundle().apply { putBoolean("mute", mute) })
        audioFinalState.mute = mute
        updateAudioStatusChange()
        audioLastState.mute = mute
    }

    /**
     * Same final, log, last order as reportMuteAudio, using the video snapshots and
     * reportVideoStatusChange.
     */
    fun reportMuteVideo(mute: Boolean) {
        RtcLogger.i("mute_video", Bundle().apply { putBoolean("mute", mute) })
        videoFinalState.mute = mute
        reportVideoStatusChange()
        videoLastState.mute = mute
    }

    /**
     * The enable value appears under the capture key in the status-change event; the order of
     * writes matches reportMuteVideo.
     */
    fun reportEnableVideo(enable: Boolean) {
        RtcLogger.i("enable_video", Bundle().apply { putBoolean("enable", enable) })
        videoFinalState.enable = enable
        reportVideoStatusChange()
        videoLastState.enable = enable
    }

    /**
     * Logs only; forbid is not part of any snapshot and triggers no status-change event.
     */
    fun reportForbidVideo(forbid: Boolean) {
        RtcLogger.i("forbid_video", Bundle().apply { putBoolean("forbid", forbid) })
    }

    /**
     * Audio enable follows the same final, log, last order and shows up as capture in
     * audio_status_change.
     */
    fun reportEnableAudio(enable: Boolean) {
        RtcLogger.i("enable_audio", Bundle().apply { putBoolean("enable", enable) })
        audioFinalState.enable = enable
        updateAudioStatusChange()
        audioLastState.enable = enable
    }

    fun reportMuteAllAudio(roomId: String?, mute: Boolean) {
        RtcLogger.i("mute_all_audio", Bundle().apply {
            putString("roomId", roomId)
            putBoolean("mute", mute)
        })
    }

    fun reportMuteAllVideo(roomId: String?, mute: Boolean) {
        RtcLogger.i("mute_all_video", Bundle().apply {
            putString("roomId", roomId)
            putBoolean("mute", mute)
        })
    }

    fun reportMuteRemoteAudio(roomId: String?, uid: String?, mute: Boolean) {
        RtcLogger.i("mute_remote_audio", Bundle().apply {
            putString("roomId", roomId)
            putString("uid", uid)
            putBoolean("muted", mute)
        })
    }

    fun reportMuteRemoteVideo(roomId: String?, uid: String?, mute: Boolean) {
        RtcLogger.i("mute_remote_video", Bundle().apply {
            putString("roomId", roomId)
            putString("uid", uid)
            putBoolean("muted", mute)
        })
    }

    fun reportUserVideoMute(uid: String?, muted: Boolean) {
        RtcLogger.i("user_video_mute", Bundle().apply {
            putString("uid", uid)
            putBoolean("muted", muted)
        })
    }

    fun reportUserAudioMute(uid: String?, muted: Boolean) {
        RtcLogger.i("user_audio_mute", Bundle().apply {
            putString("uid", uid)
            putBoolean("muted", muted)
        })
    }

    fun reportAudioMixingFinished() {
        RtcLogger.i("audio_mixing_finished")
    }

    /** Builds the quality data but does not log it. */
    fun reportNetworkQuality(uid: String?, txQuality: Int, rxQuality: Int) {
        Bundle().apply {
            putString("uid", uid)
            putInt("txQuality", txQuality)
            putInt("rxQuality", rxQuality)
        }
    }

    fun reportEngineDestroy() {
        RtcLogger.i("engine_destory")
    }

    fun reportAddUserStream(uid: String?) {
        RtcLogger.i("add_user_stream", Bundle().apply { putString("uid", uid) })
    }

    fun reportRemoveUserStream(uid: String?) {
        RtcLogger.i("remove_user_stream", Bundle().apply { putString("uid", uid) })
    }

    fun reportStartPlayUser(uid: String?) {
        RtcLogger.i("start_play_user", Bundle().apply { putString("uid", uid) })
    }

    fun reportExceptionError(info: String) {
        RtcLogger.e("exception_error", null, Bundle().apply { putString("info", info) })
    }

    fun reportServerRtcParams(
        dualStreamAvailable: Boolean,
        enableResolutionFallback: Boolean,
        bigStream: ResolutionParams?,
        smallStream: ResolutionParams?,
        enableResolutionSwitch: Boolean,
        hdStream: ResolutionParams?,
        ldVideoStream: ResolutionParams?
    ) {
        RtcLogger.i("server_rtc_prams", Bundle().apply {
            putBoolean("dual_stream", dualStreamAvailable)
            putBoolean("enable_fallback", enableResolutionFallback)
            putBoolean("enable_switch", enableResolutionSwitch)
            // Each non-null stream becomes a four-entry map of width, height, frame rate and
            // bitrate. A null stream leaves its key out of the Bundle entirely, while the three
            // flags are always present.
            bigStream?.let { stream ->
                val resolution = mutableMapOf<String, Int>().apply {
                    put("width", stream.width)
                    put("height", stream.height)
                    put("frame_rate", stream.frame)
                    put("bitrate", stream.bitrate)
                }
                // Copying into a HashMap gives putSerializable a value typed as Serializable,
                // which the MutableMap returned by mutableMapOf is not.
                putSerializable("big_stream", HashMap(resolution))
            }
            smallStream?.let { stream ->
                val resolution = mutableMapOf<String, Int>().apply {
                    put("width", stream.width)
                    put("height", stream.height)
                    put("frame_rate", stream.frame)
                    put("bitrate", stream.bitrate)
                }
                putSerializable("small_stream", HashMap(resolution))
            }
            hdStream?.let { stream ->
                val resolution = mutableMapOf<String, Int>().apply {
                    put("width", stream.width)
                    put("height", stream.height)
                    put("frame_rate", stream.frame)
                    put("bitrate", stream.bitrate)
                }
                putSerializable("hd_stream", HashMap(resolution))
            }
            ldVideoStream?.let { stream ->
                val resolution = mutableMapOf<String, Int>().apply {
                    put("width", stream.width)
                    put("height", stream.height)
                    put("frame_rate", stream.frame)
                    put("bitrate", stream.bitrate)
                }
                putSerializable("ld_stream", HashMap(resolution))
            }
        })
    }

    fun reportRtcResolutionParams(bigStream: ResolutionParams) {
        RtcLogger.i("rtc_resolution_prams", Bundle().apply {
            putInt("width", bigStream.width)
            putInt("height", bigStream.height)
            putInt("frame_rate", bigStream.frame)
            putInt("bitrate", bigStream.bitrate)
        })
    }

    fun reportSetClientRole(roomId: String?, roleName: ClassroomOnerDefines.ClientRole) {
        RtcLogger.i("rtc_set_client_role", Bundle().apply {
            putString("room_id", roomId)
            // The role is logged by its enum constant name.
            putString("role", roleName.name)
        })
    }

    /**
     * Logs the given params under the same four keys as reportRtcResolutionParams, but as a
     * separate event name.
     */
    fun reportLowResolutionParams(bigStream: ResolutionParams) {
        RtcLogger.i("rtc_low_resolution_prams", Bundle().apply {
            putInt("width", bigStream.width)
            putInt("height", bigStream.height)
            putInt("frame_rate", bigStream.frame)
            putInt("bitrate", bigStream.bitrate)
        })
    }

    fun reportEnableSendDual(enable: Boolean) {
        RtcLogger.i("rtc_enable_send_dual", Bundle().apply { putBoolean("enable", enable) })
    }

    fun reportEnableReceiveDual(enable: Boolean) {
        RtcLogger.i("rtc_enable_recieve_dual", Bundle().apply { putBoolean("enable", enable) })
    }

    fun reportSetRemoteVideoStreamType(roomId: String?, uid: String?, type: Int) {
        RtcLogger.i("rtc_set_remote_video_stream_type", Bundle().apply {
            putString("roomId", roomId)
            // A null uid is replaced by an empty string, whereas a null roomId is stored as null.
            putString("uid", uid ?: "")
            putInt("type", type)
        })
    }

    fun reportResolutionWithStrategy(
        width: Int,
        height: Int,
        frameRate: Int,
        bitrate: Int,
        strategy: ClassroomOnerStrategy?
    ) {
        // Shares its event name with reportRtcResolutionParams and adds a strategy key.
        // MAINTAIN_QUALITY logs that name; any other strategy, including null, logs
        // MAINTAIN_FRAMERATE.
        RtcLogger.i("rtc_resolution_prams", Bundle().apply {
            putInt("width", width)
            putInt("height", height)
            putInt("frame_rate", frameRate)
            putInt("bitrate", bitrate)
            putString(
                "strategy",
                if (strategy == ClassroomOnerStrategy.MAINTAIN_QUALITY) "MAINTAIN_QUALITY" else "MAINTAIN_FRAMERATE"
            )
        })
    }

    fun reportRemoteUserPriority(
        uid: String,
        priority: ClassroomOnerDefines.OnerRemoteUserPriority
    ) {
        RtcLogger.i("rtc_remote_user_priority", Bundle().apply {
            putString("uid", uid)
            putString("priority", priority.name)
        })
    }

    fun reportStartLocalPreview() {
        RtcLogger.i("start_local_preview")
    }

    fun reportStopLocalPreview() {
        RtcLogger.i("stop_local_preview")
    }

    fun reportVideoEffectHandDetect(time: Int?) {
        RtcLogger.i("start_video_effect_hand_detect", Bundle().apply {
            // A null time is logged as 0, so the key always holds an int.
            putInt("time", time ?: 0)
        })
    }

    fun onRoleChanged(role: Int) {}

    /**
     * Writes auth into both the last and final snapshot of each media type, so a status-change
     * report never shows auth differing between them. Nothing is logged here; the values first
     * appear in the next mute or enable report.
     */
    fun updateAuthState(audioHasAuth: Boolean?, videoHasAuth: Boolean?) {
        videoLastState.auth = videoHasAuth
        videoFinalState.auth = videoHasAuth
        audioLastState.auth = audioHasAuth
        audioFinalState.auth = audioHasAuth
    }

    /**
     * Builds three nested Bundles. In last_state and final_state, capture comes from the
     * snapshot's enable and push from its mute; fsm_state comes from videoFsmState. bundleOf
     * stores null values as null entries rather than dropping the keys.
     */
    private fun reportVideoStatusChange() {
        RtcLogger.i("video_status_change", Bundle().apply {
            putBundle(
                "last_state", bundleOf(
                    "capture" to videoLastState.enable,
                    "push" to videoLastState.mute,
                    "has_auth" to videoLastState.auth
                )
            )
            putBundle(
                "final_state", bundleOf(
                    "capture" to videoFinalState.enable,
                    "push" to videoFinalState.mute,
                    "has_auth" to videoFinalState.auth
                )
            )
            putBundle(
                "fsm_state", bundleOf(
                    "open" to videoFsmState?.getOpen(),
                    "enable" to videoFsmState?.getEnable(),
                    "has_auth" to videoFsmState?.getHasAuth()
                )
            )
        })
    }

    /**
     * Audio counterpart of reportVideoStatusChange with the same keys, fed from the audio
     * snapshots and audioFsmState.
     */
    private fun updateAudioStatusChange() {
        RtcLogger.i("audio_status_change", Bundle().apply {
            putBundle(
                "last_state", bundleOf(
                    "capture" to audioLastState.enable,
                    "push" to audioLastState.mute,
                    "has_auth" to audioLastState.auth
                )
            )
            putBundle(
                "final_state", bundleOf(
                    "capture" to audioFinalState.enable,
                    "push" to audioFinalState.mute,
                    "has_auth" to audioFinalState.auth
                )
            )
            putBundle(
                "fsm_state", bundleOf(
                    "open" to audioFsmState?.getOpen(),
                    "enable" to audioFsmState?.getEnable(),
                    "has_auth" to audioFsmState?.getHasAuth()
                )
            )
        })
    }

    fun release() {}
}
