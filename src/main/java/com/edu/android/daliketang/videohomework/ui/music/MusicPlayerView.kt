/*
 * Contract, within a LogicScope, for a view that shows a music item's playing state and pauses or
 * resumes playback.
 */
package com.edu.android.daliketang.videohomework.ui.music

import com.bytedance.livedata.LogicScope

interface MusicPlayerView: LogicScope{
    /**
     * 设置音乐item正在播放的状态
     * @param isPlaying 是否正在播放
     */
    fun setPlaying(isPlaying: Boolean)

    /**
     * 暂停播放
     */
    fun pausePlayback()

    /**
     * 恢复播放
     */
    fun resumePlayback()
}
