package com.edu.classroom.context

import com.edu.classroom.playback.PlaybackEventAdapter

/**
 * Wrappers can join or leave the player's event stream at any time.
 */
interface PlaybackWrapperRegistry {

    /**
     * 加入 Wrapper， 支持动态添加到 player
     */
    fun addWrapper(wrapper: PlaybackEventAdapter)

    /**
     * 从列表中移除 Wrapper， 当字列表为空，会 unregister
     */
    fun removeWrapper(wrapper: PlaybackEventAdapter)
}
