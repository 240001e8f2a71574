/*
 * Playback states for listeners; VideoEnginePlayer maps engine codes 0–3 to STOP, PLAYING, PAUSE
 * and ERROR, and any other code to READY.
 */
package com.edu.android.daliketang.videoplayer.entity

import com.meituan.robust.ChangeQuickRedirect

enum class PlayState {
    READY,
    PLAYING,
    PAUSE,
    STOP,
    COMPLETE,
    ERROR;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
