package com.edu.classroom.playback

import android.view.TextureView
import androidx.lifecycle.LiveData

/**
 * 回放视频面向UI提供者
 */
interface IPlaybackVideoProvider {
    /**
     * 获取一个视频播放view
     */
    fun getPlayerView(uid: String, needCreate: Boolean, tag: VideoTag?): LiveData<TextureView?>

    /**
     * 获取视频播放view的错误状态
     */
    fun getPlayerViewErrorStatus(uid: String, tag: VideoTag? = null): LiveData<Boolean>?

    /**
     * 释放视频播放器
     */
    fun releasePlayer(
            uid: String,
            vidSourceTag: VideoTag? = null
    )

    /**
     * 播放vid来源
     */
    enum class VideoTag {
        /**
         * 未知
         */
        VidSourceTagUnknown,
        /**
         * 老师讲台
         */
        VidSourceTagTeacher,
        /**
         * 学生讲台
         */
        VidSourceTagStudent,
        /**
         * 上台
         */
        VidSourceTagStage,
        /**
         * 连麦
         */
        VidSourceTagLinkMic,
        /**
         * 集体发言
         */
        VidSourceTagCollectiveSpeech,
        /**
         * 一对一
         */
        VidSourceTagPrivateLinkMic
    }
}
