package com.edu.classroom.rtc.api

/**
 * 用户流
 * @param uid 用户ID
 * @param pullAudio 订阅音频流的开关 false-不订阅|true-订阅
 * @param pullVideo 订阅视频流的开关 false-不订阅|true-订阅
 */
data class UserStream(
        private val uid: String,
        private var pullAudio: Boolean,
        private var pullVideo: Boolean
) {
    fun getUid(): String {
        return uid
    }

    fun isPullAudio(): Boolean {
        return pullAudio
    }

    /**
     * Both flags take part in equals and hashCode; changing one displaces an instance already
     * stored in a hash set or map.
     */
    fun setPullAudio(pullAudio: Boolean) {
        this.pullAudio = pullAudio
    }

    fun isPullVideo(): Boolean {
        return pullVideo
    }

    fun setPullVideo(pullVideo: Boolean) {
        this.pullVideo = pullVideo
    }
}
