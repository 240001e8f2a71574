package com.edu.classroom.compat.oner

object ClassroomOnerDefines {
    /**
     * Values start at 1; no mode maps to 0.
     */
    enum class EnvironmentMode(val value: Int) {
        PRODUCT(1), //线上模式
        BOE(2), //Boe验证模式
        TEST(3); //测试模式
    }

    /**
     * This and the other enums below that have no value are told apart only by name and ordinal,
     * so reordering entries changes their ordinals.
     */
    enum class MirrorMode {
        DEFAULT_MIRROR_MODE, OPEN_MIRROR_MODE, CLOSE_MIRROR_MODE
    }

    enum class RenderMode {
        /**
         * Uniformly scale the video until it fills the visible boundaries (cropped). One dimension
         * of the video may have clipped contents.
         */
        RENDER_MODE_HIDDEN,  /**
         * Uniformly scale the video until one of its dimension fits the boundary (zoomed to fit).
         * Shows the entire video with a possible black bar.
         */
        RENDER_MODE_FIT,  /**
         * Uniformly scale the video until it fills the visible boundaries. One dimension of
         * the video may have clipped contents.
         */
        RENDER_MODE_ADAPTIVE
    }

    enum class LogFilter {
        LOG_FILTER_OFF, LOG_FILTER_DEBUG, LOG_FILTER_INFO, LOG_FILTER_WARNING, LOG_FILTER_ERROR, LOG_FILTE_RCRITICAL
    }

    enum class ClientRole {
        CLIENT_ROLE_BROADCASTER, //标准拉流模式 同时也是在麦上的模式
        CLIENT_ROLE_AUDIENCE, //光看视频用的直播模式  增强模式  拉流快 且无网络事件
        CLIENT_ROLE_AUDIENCE_SILENT //旁听用的直播模式 观众不发送本地音视频数据
    }

    enum class ChannelProfile {
        CHANNEL_PROFILE_COMMUNICATION, //视频通讯模式
        CHANNEL_PROFILE_LIVE_BROADCASTING, //直播模式
        CHANNEL_PROFILE_GAME, //互动游戏模式
        CHANNEL_PROFILE_CLOUD_GAME //云游戏模式
    }

    /**
     * Entries run from most to least verbose; each level drops every level declared above it.
     */
    enum class OnerRtcLogLevel {
        RTC_LOG_LEVEL_TRACE, //低于trace级别的日志不打印
        RTC_LOG_LEVEL_DEBUG, //低于debug级别的日志不打印
        RTC_LOG_LEVEL_INFO, //低于info级别的日志不打印
        RTC_LOG_LEVEL_WARNING, //低于warning级别的日志不打印
        RTC_LOG_LEVEL_ERROR, //低于error级别的日志不打印
    }

    /**
     * Priorities are spaced by 100, so a larger value means a higher priority.
     */
    enum class OnerRemoteUserPriority(val value: Int) {
        REMOTE_USER_PRIORITY_LOW(0),
        REMOTE_USER_PRIORITY_MEDIUM(100),
        REMOTE_USER_PRIORITY_HIGH(200),
    }

    enum class OnerSubscribeFallbackOptions(val value: Int) {
        SUBSCRIBE_FALLBACK_OPTIONS_DISABLED(0),  //弱网时不采取任何操作
        SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW(1),  //在弱网的环境会收到小流，而非大流。
        SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY(2);

    }

    enum class OnerPublishFallbackOptions(val value: Int) {
        STREAM_FALLBACK_OPTION_DISABLED(0),
        STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW(1),  //弱网环境中，视频流自动降级为小流，而非大流。

    }

    /**
     * Unknown is -1. Subscribe reasons use 0 to 3 and publish reasons use 4 to 7. Within each
     * group, even values are bandwidth driven and odd values are performance driven; for example,
     * 5 is PublishFallbackByPerformance.
     */
    enum class OnerFallbackOrRecoverReason(val value: Int) {
        Unknown(-1),
        SubscribeFallbackByBandwidth(0),  //根据带宽降级订阅流
        SubscribeFallbackByPerformance(1),  //根据性能降级订阅流
        SubscribeRecoverByBandwidth(2),  //根据带宽恢复订阅大流
        SubscribeRecoverByPerformance(3),  //根据性能恢复订阅大流
        PublishFallbackByBandwidth(4),  //根据带宽降级推流
        PublishFallbackByPerformance(5),  //根据性能降级推流
        PublishRecoverByBandwidth(6),  //根据带宽恢复推流
        PublishRecoverByPerformance(7);

    }
}
