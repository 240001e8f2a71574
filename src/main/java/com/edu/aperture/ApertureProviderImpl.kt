/*
 * Supplies remote video state for classroom playback by delegating to two injected collaborators:
 * player views, player error status and player release go to the playback video provider, and a
 * user's name comes from the user controller. Equipment stream rules are a fixed map built once at
 * construction. Volume, quality and lag queries return a new MutableLiveData with no value on each
 * call.
 */
package com.edu.aperture

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.OnEnabledChangedListener
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.user.api.UserController
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment
import javax.inject.Inject

class ApertureProviderImpl @Inject constructor(
    val playbackProvider: IPlaybackVideoProvider, val userInfoManager: UserController
) :
    RemoteVideoStateProvider, OnEnabledChangedListener {

    override fun setPlaybackEnabled(playbackEnabled: Boolean) {
    }

    override fun startVideo(roomId: String) {
    }

    override fun getTextureViewByUid(
        uid: String,
        inSmallMode: Boolean,
        tag: IPlaybackVideoProvider.VideoTag?
    ): LiveData<TextureView?> {
        return playbackProvider.getPlayerView(uid, inSmallMode, tag)
    }

    override fun getStreamEnabled(
        uid: String
    ): LiveData<Boolean>? {
        return playbackProvider.getPlayerViewErrorStatus(uid)
    }

    override fun getUidState(uid: String): LiveData<String?> {
        // Looks the user up again on every call and returns that user's nickname LiveData; the
        // cast only widens the declared element type to nullable String.
        return userInfoManager.getUser(uid).nicknameLive as LiveData<String?>
    }

    override fun stopVideo(uid: String) {
        playbackProvider.releasePlayer(uid)
    }

    /**
     * Holds two rules, each keyed by the equipment it names; for example RtcEquipmentHighCamera
     * maps to a rule whose stream name suffix is ".high_camera".
     */
    private val rulesByEquipment: MutableLiveData<Map<RtcEquipment, RtcConfRule>> =
        MutableLiveData<Map<RtcEquipment, RtcConfRule>>().also {
            it.value = mapOf(
                RtcEquipment.RtcEquipmentShareScreen to RtcConfRule.Builder()
                    .rtc_equip(RtcEquipment.RtcEquipmentShareScreen).stream_name_suffix(".screen_share").build(),
                RtcEquipment.RtcEquipmentHighCamera  to RtcConfRule.Builder()
                    .rtc_equip(RtcEquipment.RtcEquipmentHighCamera).stream_name_suffix(".high_camera").build()
            )
        }

    /**
     * Returns the same instance on every call, so all observers see the one map set at
     * construction.
     */
    override fun getRoomRepository(): LiveData<Map<RtcEquipment, RtcConfRule>> = rulesByEquipment

    override fun onEnabledChanged(isEnabled: Boolean) {
    }

    /**
     * Each call creates a separate instance, so two callers asking for the same uid never share
     * one.
     */
    override fun getVolumeByUid(uid: String): MutableLiveData<Int> {
        return MutableLiveData()
    }

    override fun getQualityByUid(
        uid: String,
        isResyncZegoStream: Boolean
    ): LiveData<Map<String, Map<String, String>>> {
        return MutableLiveData()
    }

    override val uidSet: LiveData<Set<String>> = MutableLiveData<Set<String>>()

    override fun getLagMonitor(): LiveData<Map<String, ClientRole?>> {
        return MutableLiveData<Map<String, ClientRole?>>()
    }


}
