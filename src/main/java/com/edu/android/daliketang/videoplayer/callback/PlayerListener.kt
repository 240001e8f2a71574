/*
 * Callback contract through which a player reports play and load state changes, errors,
 * completion, buffering updates and fullscreen toggles, with no default behavior for any of them.
 */
package com.edu.android.daliketang.videoplayer.callback

import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState

interface PlayerListener {
    fun onPlayStateChanged(playState: PlayState)
    fun onLoadStateChanged(loadState: LoadState)

    fun onError(exception: Exception)
    fun onCompletion()

    fun onBufferingUpdate(byBufValueLong: Int)
    fun onFullscreenChanged(fullScreen: Boolean)
}
