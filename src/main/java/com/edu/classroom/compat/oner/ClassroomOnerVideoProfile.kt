/*
 * Lists the video profiles a caller can pick, with each trailing comment giving the width by
 * height in pixels. Several entries share one size: 360P, 360P_4 and 360P_8 are all 640 * 360, and
 * 1080P, 1080P_3 and 1080P_5 are all 1920 * 1080. A size alone therefore cannot be mapped back to
 * a single profile.
 */
package com.edu.classroom.compat.oner

class ClassroomOnerVideoProfile {

    /**
     * Entries carry no numeric field, so only their names and declaration order tell them apart.
     */
    enum class VideoProfile {
        VIDEO_PROFILE_120P, //160 * 120
        VIDEO_PROFILE_120P_3, //120 * 120
        VIDEO_PROFILE_180P, //320 * 180
        VIDEO_PROFILE_180P_3, //180 * 180
        VIDEO_PROFILE_180P_4, //240 * 180
        VIDEO_PROFILE_240P, //320 * 240
        VIDEO_PROFILE_240P_3, //240 * 240
        VIDEO_PROFILE_240P_4, //424 * 240
        VIDEO_PROFILE_360P, //640 * 360
        VIDEO_PROFILE_360P_3, //360 * 360
        VIDEO_PROFILE_360P_4, //640 * 360
        VIDEO_PROFILE_360P_6, //360 * 360
        VIDEO_PROFILE_360P_7, //480 * 360
        VIDEO_PROFILE_360P_8, //640 * 360
        VIDEO_PROFILE_480P, //640 * 480
        VIDEO_PROFILE_480P_3, //480 * 480
        VIDEO_PROFILE_480P_4, //640 * 480
        VIDEO_PROFILE_480P_6, //480 * 480
        VIDEO_PROFILE_480P_8, //848 * 480
        VIDEO_PROFILE_480P_9, //640 * 480
        VIDEO_PROFILE_720P, //1280 * 720
        VIDEO_PROFILE_720P_3, //1280 * 720
        VIDEO_PROFILE_720P_5, //960 * 720
        VIDEO_PROFILE_720P_6, //960 * 720
        VIDEO_PROFILE_1080P, //1920 * 1080
        VIDEO_PROFILE_1080P_3, //1920 * 1080
        VIDEO_PROFILE_1080P_5, //1920 * 1080
        VIDEO_PROFILE_1440P, //2560 * 1440
        VIDEO_PROFILE_1440P_2, //2560 * 1440
        VIDEO_PROFILE_4K, //3840 * 2160
        VIDEO_PROFILE_4K_3, //3840 * 2160
        /**
         * VIDEO_PROFILE_DEFAULT has no size noted beside it.
         */
        VIDEO_PROFILE_DEFAULT
    }
}
