/*
 * Adapts RtcEngineApi and UserController to RemoteVideoStateProvider and OnEnabledChangedListener.
 * Most getters look up a stream's player with getPlayer and return one of its LiveData fields,
 * cast to the type the interface declares. Nicknames come from UserController. The mutators
 * forward to the engine: startVideo sets the broadcaster role, onEnabledChanged toggles the
 * microphone, and setPlaybackEnabled toggles video only when the value changes.
 */
package com.edu.aperture

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.OnEnabledChangedListener
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.user.api.UserController
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment
import javax.inject.Inject

/**
 * The casts are unchecked because generic types are erased, so a mismatched element type surfaces
 * only when an observer reads a value.
 */
@Suppress("UNCHECKED_CAST")
internal class RtcVideoRepository @Inject constructor(
    private val rtcManager: RtcEngineApi,
    private val userInfoManager: UserController
) : OnEnabledChangedListener, RemoteVideoStateProvider {

    /**
     * Null until the first setPlaybackEnabled, so that first call reaches the engine whether it
     * passes true or false.
     */
    private var playbackEnabled: Boolean? = null

    /**
     * Returns the player's audioData through getVideoEnabled.
     */
    override fun getStreamEnabled(streamId: String): LiveData<Boolean>? {
        return getVideoEnabled(streamId)
    }

    override fun getRoomRepository(): LiveData<Map<RtcEquipment, RtcConfRule>> {
        return rtcManager.getEquipmentRules()
    }

    override fun getTextureViewByUid(
        streamId: String,
        isSmallView: Boolean,
        playbackTag: IPlaybackVideoProvider.VideoTag?
    ): LiveData<TextureView?> {
        return getVideoTexture(streamId, isSmallView, playbackTag)
    }

    /**
     * Returns the player's streamConfigsData cast to the nested map type; the enable flag is not
     * read.
     */
    override fun getQualityByUid(streamId: String, enable: Boolean): LiveData<Map<String, Map<String, String>>> {
        with(rtcManager.getPlayer(streamId)) {
            if (ClassroomConfig2.get().accountInfo.userId() == streamId) {
                return streamConfigsData as LiveData<Map<String, Map<String, String>>>
            }
            return streamConfigsData as LiveData<Map<String, Map<String, String>>>
        }
    }

    /**
     * Returns the player's layoutModelData.
     */
    override fun getVolumeByUid(streamId: String): MutableLiveData<Int> {
        with(rtcManager.getPlayer(streamId)) {
            return layoutModelData
        }
    }

    /**
     * Returns the user's nicknameLive, widened to allow null.
     */
    override fun getUidState(id: String): LiveData<String?> {
        return getUserNameLive(id) as LiveData<String?>
    }

    override fun getLagMonitor(): LiveData<Map<String, ClientRole?>> {
        return rtcManager.getUserRoles() as LiveData<Map<String, ClientRole?>>
    }

    override val uidSet: LiveData<Set<String>>
        get() = rtcManager.getOnlineUsers() as LiveData<Set<String>>

    /**
     * isSmallView and tag are not read; each uid yields its player's activeViewData.
     */
    fun getVideoTexture(uid: String, isSmallView: Boolean, tag: IPlaybackVideoProvider.VideoTag?): MutableLiveData<TextureView?> {
        rtcManager.getPlayer(uid).let {
            return it.activeViewData
        }
    }

    fun getVideoEnabled(uid: String): MutableLiveData<Boolean> {
        rtcManager.getPlayer(uid).let {
            return it.audioData
        }
    }

    fun getUserNameLive(uid: String): MutableLiveData<String> {
        userInfoManager.getUser(uid).let {
            return it.nicknameLive
        }
    }

    /**
     * The roomId argument is passed to setUserRole together with the broadcaster role.
     */
    override fun startVideo(roomId: String) {
        rtcManager.setUserRole(roomId, ClientRole.CLIENT_ROLE_BROADCASTER)
    }

    override fun stopVideo(uid: String) {
    }

    override fun onEnabledChanged(enabled: Boolean) {
        rtcManager.setMicEnabled(enabled)
    }

    override fun setPlaybackEnabled(enable: Boolean) {
        // Only a change reaches the engine. A call with the value already sent returns early.
        if (playbackEnabled == enable) return
        playbackEnabled = enable
        rtcManager.setVideoEnabled(enable)
    }

}
