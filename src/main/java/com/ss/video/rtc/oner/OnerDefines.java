/*
 * Holds constants shared across the engine API: enums for channel, role, logging, rendering,
 * mirroring, audio and fallback settings, plus integer result, quality, error and warning codes.
 * The enums declare no explicit values, so their only numbers are ordinals, which
 * ChannelProfile.getStringNum exposes as text.
 */
package com.ss.video.rtc.oner;

public class OnerDefines {

    /**
     * Constant order is part of the contract: CHANNEL_PROFILE_GAME yields "2", and inserting or
     * reordering a constant changes the text getStringNum returns.
     */
    public enum ChannelProfile {
        CHANNEL_PROFILE_COMMUNICATION,
        CHANNEL_PROFILE_LIVE_BROADCASTING,
        CHANNEL_PROFILE_GAME,
        CHANNEL_PROFILE_CLOUD_GAME;

        /** The profile as the decision service reads it: its number, as text. */
        public String getStringNum() {
            return String.valueOf(ordinal());
        }
    }

    public enum ClientRole {
        CLIENT_ROLE_BROADCASTER,
        CLIENT_ROLE_AUDIENCE,
        CLIENT_ROLE_AUDIENCE_SILENT,
    }

    /**
     * With no explicit values, each filter's position (LOG_FILTER_OFF at 0 up to the last at 5) is
     * its only ordering.
     */
    public enum LogFilter {
        LOG_FILTER_OFF,
        LOG_FILTER_DEBUG,
        LOG_FILTER_INFO,
        LOG_FILTER_WARNING,
        LOG_FILTER_ERROR,
        LOG_FILTE_RCRITICAL,
    }

    public enum RenderMode {

        RENDER_MODE_HIDDEN,
        RENDER_MODE_FIT,
        RENDER_MODE_ADAPTIVE,
    }

    public enum MirrorMode {
        DEFAULT_MIRROR_MODE,
        OPEN_MIRROR_MODE,
        CLOSE_MIRROR_MODE,
        VIDEO_MIRROR_MODE_AUTO,
        VIDEO_MIRROR_MODE_ENABLED,
        VIDEO_MIRROR_MODE_DISABLED
    }

    public enum OnerAudioProfile {
        DEFAULT,
        SPEECH_STANDARD,
        MUSIC_STANDARD,
        MUSIC_STANDARD_STEREO,
        MUSIC_HIGH_QUALITY,
        MUSIC_HIGH_QUALITY_STEREO
    }

    public enum OnerAudioScenario {
        DEFAULT,
        CHATROOM_ENTERTAINMENT,
        MULTIROOM,
        GAME_STREAMING,
        SHOWROOM,
        CHATROOM_GAMING
    }

    public enum OnerDegradationPrefer {
        MAINTAIN_QUALITY,
        MAINTAIN_FRAMERATE
    }

    public enum OnerFallbackOrRecoverReason {
        Unknown,
        SubscribeFallbackByBandwidth,
        SubscribeFallbackByPerformance,
        SubscribeRecoverByBandwidth,
        SubscribeRecoverByPerformance,
        PublishFallbackByBandwidth,
        PublishFallbackByPerformance,
        PublishRecoverByBandwidth,
        PublishRecoverByPerformance
    }

    public enum OnerRemoteUserPriority {
        REMOTE_USER_PRIORITY_LOW,
        REMOTE_USER_PRIORITY_MEDIUM,
        REMOTE_USER_PRIORITY_HIGH
    }

    public enum OnerRtcLogLevel {
        RTC_LOG_LEVEL_TRACE,
        RTC_LOG_LEVEL_DEBUG,
        RTC_LOG_LEVEL_INFO,
        RTC_LOG_LEVEL_WARNING,
        RTC_LOG_LEVEL_ERROR
    }

    public enum OnerRtcStreamRemoveReason {
        UNPUBLISH,
        MEDIA_ERROR,
        LEAVE_ROOM,
        OTHER
    }

    public enum OnerSubscribeFallbackOptions {
        SUBSCRIBE_FALLBACK_OPTIONS_DISABLED,
        SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW,
        SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
    }

    /**
     * RTC error codes
     */
    public class RtcErrorCode {
        /**
         * Codes are grouped by hundreds: 10xx general and permissions, 12xx setup and validation,
         * 13xx user and channel, 14xx and 15xx audio, camera and call start, 16xx network.
         */
        public final static int ERROR_FAILED = 1000;
        public final static int ERROR_NO_NET_PERMISSION = 1001;
        public final static int ERROR_NO_AUDIO_PERMISSION = 1002;
        public final static int ERROR_NO_CAM_PERMISSION = 1003;

        public final static int ERROR_INVALID_TOKEN = 1201;
        public final static int ERROR_INVALID_APPID = 1202;
        public final static int ERROR_INVALID_CHANNEL = 1203;
        public final static int ERROR_NOT_REDAY = 1204;
        public final static int ERROR_TIMEOUT = 1206;
        public final static int ERROR_NOT_SUPPORTED_SDK_PROVIDER = 1207;
        public final static int ERROR_UNKONWN_SDK_PROVIDER = 1208;
        public final static int ERROR_INVALID_APP_ID = 1209;
        public final static int ERROR_CAMERA_FAILED = 1210;
        public final static int ERROR_USER_CHANNEL_ID = 1211;

        public final static int ERROR_VIEW_RENDER = 1205;

        public final static int ERROR_INIT_AUDIO = 1401;
        public final static int ERROR_START_AUDIO = 1501;
        public final static int ERROR_START_CAM = 1502;
        public final static int ERROR_START_CALL = 1503;

        public final static int ERROR_USER_BANNED = 1301;
        public final static int ERROR_USER_NO_PUBLISH_PERMISSION = 1302;
        public final static int ERROR_USER_NO_SUBSCRIBE_PERMISSION = 1303;
        public final static int ERROR_USER_DUPLICATE_LOGIN = 1304;
        public final static int ERROR_USER_JOIN_CHANNEL = 1305;

        public final static int ERROR_NET_CONN = 1601;

        /**
         * Package-private constructor; because RtcErrorCode is an inner non-static class, an
         * instance would also need an enclosing OnerDefines, while the codes are read as static
         * constants.
         */
        RtcErrorCode() {
        }
    }


    /**
     * Plain integer result codes: 0 for success and -1 for failure.
     */
    public final static int S_OK = 0;
    public final static int S_FAIL = -1;

    /**
     * Quality values run from 1 (excellent) to 5 (very bad), with 0 for unknown and 6 for down, so
     * a higher number in 1–5 means worse quality.
     */
    public final static int QUALITY_UNKNOWN = 0;
    public final static int QUALITY_EXCELLENT = 1;
    public final static int QUALITY_GOOD = 2;
    public final static int QUALITY_POOR = 3;
    public final static int QUALITY_BAD = 4;
    public final static int QUALITY_VBAD = 5;
    public final static int QUALITY_DOWN = 6;


    // warning codes
    public static class RtcWarnCode {
        /**
         * Warning codes are negative, unlike the positive RtcErrorCode values, so the two sets
         * never overlap.
         */
        public final static int ORWARN_GET_ROOM_FAILED = -2000;
        public final static int ORWARN_JOIN_ROOM_FAILED = -2001;
        public final static int ORWARN_PUBLISH_STREAM_FAILED = -2002;
        public final static int ORWARN_SUBSCRIBE_STREAM_FAILED_404 = -2003;
        public final static int ORWARN_SUBSCRIBE_STREAM_FAILED_5xx = -2004;

        /**
         * The permission warnings are derived downward from this private base: camera is -5001 and
         * microphone is -5002.
         */
        private final static int ORWARN_PERMISSION_BASE = -5000;
        public final static int ORWARN_PERMISSION_CAMERA = ORWARN_PERMISSION_BASE - 1;
        public final static int ORWARN_PERMISSION_MICROPHONE = ORWARN_PERMISSION_BASE - 2;
    }

}
