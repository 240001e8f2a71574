/*
 * Holds one user's playback state: its player, current item, mute flag and resolution. Setting the
 * texture view also posts it to an observable LiveData.
 */
package com.edu.classroom.playback

import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.player.PlayerApi
import com.ss.ttvideoengine.Resolution

open class PlaybackPlayerState constructor(uid: String) {

    var uid: String = uid

    var playItem: VideoInfo2? = null

    var isMuted: Boolean = false

    var player: PlayerApi? = null

    val textureViewLiveData: MutableLiveData<TextureView?> by lazy { MutableLiveData<TextureView?>() }

    val flagLiveData by lazy { MutableLiveData<Boolean>() }



    var textureView: TextureView? = null
        set(value) {
            // postValue delivers on the main thread later, so observers may see the change after
            // the field is already set.
            textureViewLiveData.postValue(value)
            field = value
        }

    var resolution: Resolution = Resolution.Standard
}
