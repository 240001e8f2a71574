/*
 * Pairs addListener and removeListener for attaching and detaching PlaybackListener instances.
 */
package com.edu.classroom.playback

/**
 * 监听注册器
 */
interface PlaybackListenerRegistry {
    fun addListener(listener: PlaybackListener)
    fun removeListener(listener: PlaybackListener)
}
