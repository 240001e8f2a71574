package com.edu.android.daliketang.videoplayer.interfaces

import android.view.View

/**
 * 播放器
 */
interface PlayerLayer {

    fun getView(): View

    /**
     * Connects an IVideoPlayer to this layer. Call release when done with it.
     */
    fun bindPlayer(player: IVideoPlayer)

    fun release()
}
