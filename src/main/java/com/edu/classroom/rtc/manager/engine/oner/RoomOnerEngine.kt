/*
 * Adapts the classroom RTC engine to the onerSdk and mirrors publishing state onto a lifecycle
 * listener taken from the business config. startPublish may apply the broadcaster role, then
 * decodes its flag into audio and video enablement. setVideoEnabled starts or stops the listener.
 * Preview stop, leaving the room and destroy pause, stop and resume it.
 */
package com.edu.classroom.rtc.manager.engine.oner

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.engine.RtcLifecycle
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.rtc.api.RtcEventReporter
import com.edu.classroom.rtc.api.engine.RtcEngineApi
import com.edu.classroom.rtc.manager.engine.ClassroomRtcEngine

class RoomOnerEngine(
    context: Context,
    roomId: String,
    rtcAppId: String,
    bid: String,
    mOnerEngineCallBack: com.edu.classroom.rtc.manager.engine.RtcEngineApi,
    debug: Boolean
) : ClassroomRtcEngine(context, roomId, bid, null, rtcAppId, mOnerEngineCallBack, debug), RtcEngineApi {


    private var roomCallback: RtcLifecycle? = null

    init {
        onerSdk.setEnabledModules(true,true,true,true)
        // The listener is read only once, at construction, so a listener set in the config later
        // is not used; if it is null, every roomCallback call below does nothing.
        roomCallback = ClassroomConfig2.get().businessConfig.rtcConfig.listener

    }

    override fun stopPreview() {
        roomCallback?.pause()
    }

    override fun startPublish(roomId: String, flag: Int, applyRole: Boolean): Boolean {
        statsCollector.startLinkmic(flag)
        if (applyRole) {
            applyClientRole(roomId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER)
        }
        audioPublished = true
        // Both timers are reset on every publish, whatever the flag holds.
        lastPublishTime = 0L
        lastSubscribeTime = 0L
        // flag bit 2 turns video off, flag bit 1 mutes audio
        val videoDisabled = (flag and 2) == 2
        if (videoDisabled) {
            statsCollector.onScreenStreamRemove()
        }
        setVideoEnabled(!videoDisabled)
        // Example: flag 2 disables video but keeps audio, flag 3 disables both, and flag 0 enables
        // both.
        val muteAudio = (flag and 1) == 1
        setAudioEnabled(!muteAudio)
        RtcEventReporter.updateAuthState(!videoDisabled, !muteAudio)
        // Every path returns true, so the result never signals failure.
        return true
    }

    private fun applyClientRole(roomId: String?,  role: ClassroomOnerDefines.ClientRole){
        // A null roomId skips both the SDK role change and the startStream callback.
        roomId?.let {
            onerSdk.setUserRole(roomId,role)
            // The callback gets the role's enum ordinal, so reordering ClientRole changes the
            // number it receives.
            mOnerEngineCallBack.startStream(roomId,role.ordinal)
        }
    }

    override fun setAudioEnabled(audioEnabled: Boolean) {
        super.setAudioEnabled(audioEnabled)

    }

    override fun setVideoEnabled(videoEnabled: Boolean) {
        super.setVideoEnabled(videoEnabled)
        // Every call, including the one from startPublish, starts or stops the listener.
        if (videoEnabled){
            roomCallback?.start()
        } else {
            roomCallback?.stop()
        }

    }

    override fun leavePublishRoom(roomId: String?, isFinish: Boolean) {
        roomCallback?.stop()
    }

    override fun destroy() {
        super.destroy()
        // The listener resumes only after the base teardown has finished.
        roomCallback?.resume()
    }
}
