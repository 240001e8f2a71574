/*
 * Holds one session's RTC stream state: the current uid, a set of pending uids, the audio flag,
 * the layout mode, the local and remote texture views and nested stream configs. Each setter posts
 * the new value to its lazily created MutableLiveData and then stores it in a plain field. Getters
 * therefore read the field at once, while observers get the value later on the main thread.
 * activeViewData picks between the local and remote view LiveData by comparing currentUid with
 * localUid, so it must be read again after setCurrentUid.
 */
package com.edu.classroom.rtc.api

import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2

class RtcStreamState(private val localUid: String) {
    /**
     * Starts from the account's userId, not from localUid, so activeViewData begins on the local
     * view only when these two match.
     */
    private var currentUid: String = ClassroomConfig2.get().accountInfo.userId.invoke()
    /**
     * getPendingUids hands out this same set, so callers add and remove entries on it directly.
     */
    private val pendingUids = HashSet<String>()

    private var audioEnabled: Boolean = true
    private var layoutMode: Int = 0
    private var remoteView: TextureView? = null
    private var localView: TextureView? = null
    private var streamConfigs: Map<String, Map<String, String>>? = null

    /**
     * The lazy delegate creates each LiveData on first access, whether from a getter or from a
     * setter's postValue.
     */
    private val audioLiveData by lazy { MutableLiveData<Boolean>() }
    private val layoutModeLiveData by lazy { MutableLiveData<Int>() }
    private val remoteViewLiveData by lazy { MutableLiveData<TextureView?>() }
    private val localViewLiveData by lazy { MutableLiveData<TextureView?>() }
    private val streamConfigLiveData by lazy { MutableLiveData<Map<String, Map<String, String>>?>() }

    val audioData: MutableLiveData<Boolean>
        get() {
            return audioLiveData
        }

    val layoutModelData: MutableLiveData<Int>
        get() {
            return layoutModeLiveData
        }

    val streamConfigsData: MutableLiveData<Map<String, Map<String, String>>?>
        get() {
            return streamConfigLiveData
        }

    // The local view's data when the current uid is the local one, else the remote view's
    val activeViewData: MutableLiveData<TextureView?>
        get() {
            return if (currentUid == this.localUid) {
                localViewData
            } else {
                remoteViewData
            }
        }

    private val remoteViewData: MutableLiveData<TextureView?>
        get() {
            return remoteViewLiveData
        }

    private val localViewData: MutableLiveData<TextureView?>
        get() {
            return localViewLiveData
        }

    fun getCurrentUid(): String {
        return currentUid
    }

    fun setCurrentUid(uid: String) {
        currentUid = uid
    }

    fun getPendingUids(): HashSet<String> {
        return pendingUids
    }

    fun isAudioEnabled(): Boolean {
        return audioEnabled
    }

    fun setAudioEnabled(audioEnabled: Boolean) {
        // postValue delivers on the main thread later, so observers may see only the last of
        // several quick calls, while isAudioEnabled already returns the new value.
        audioData.postValue(audioEnabled)
        this.audioEnabled = audioEnabled
    }

    fun setLayoutMode(layoutMode: Int) {
        layoutModelData.postValue(layoutMode)
        this.layoutMode = layoutMode
    }

    fun getLocalView(): TextureView? {
        return localView
    }

    fun setLocalView(localView: TextureView?) {
        this.localViewData.postValue(localView)
        this.localView = localView
    }

    fun setRemoteView(remoteView: TextureView?) {
        this.remoteViewData.postValue(remoteView)
        this.remoteView = remoteView
    }

    fun getStreamConfigs(): Map<String, Map<String, String>>? {
        return streamConfigs
    }

    fun setStreamConfigs(streamConfigs: Map<String, Map<String, String>>?) {
        streamConfigsData.postValue(streamConfigs)
        this.streamConfigs = streamConfigs
    }
}
