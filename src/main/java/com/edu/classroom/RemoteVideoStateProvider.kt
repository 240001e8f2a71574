/*
 * Exposes remote video state to observers as LiveData, alongside commands that start or stop video
 * for a uid. Every query taking a uid string returns LiveData to observe, not a one-off value.
 */
package com.edu.classroom

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.rtc.api.entity.ClientRole
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment

interface RemoteVideoStateProvider {
    /**
     * Each emitted value is a whole Set of uid strings.
     */
    val uidSet: LiveData<Set<String>>

    /**
     * 获取 TextureView
     */
    fun getTextureViewByUid(
            uid: String,
            inSmallMode: Boolean = false,
            tag: IPlaybackVideoProvider.VideoTag? = null
    ): LiveData<TextureView?>

    fun getQualityByUid(uid: String, mute: Boolean = false): LiveData<Map<String, Map<String, String>>>
    /**
     * Returns MutableLiveData, so callers may also set volume values.
     */
    fun getVolumeByUid(uid: String): MutableLiveData<Int>
    fun getUidState(uid: String): LiveData<String?>
    fun startVideo(uid: String)
    fun stopVideo(uid: String)
    fun getLagMonitor(): LiveData<Map<String, ClientRole?>>
    /**
     * The LiveData itself may be null, besides its values.
     */
    fun getStreamEnabled(uid: String): LiveData<Boolean>?
    fun setPlaybackEnabled(isPlaybackEnabled: Boolean)
    fun getRoomRepository(): LiveData<Map<RtcEquipment, RtcConfRule>>
}
