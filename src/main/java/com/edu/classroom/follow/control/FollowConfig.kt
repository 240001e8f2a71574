package com.edu.classroom.follow.control

/**
 * Data class, so two configs with the same values compare equal.
 */
data class FollowConfig(
    val lowVolumeTime: Long = 3L,
    val lowVolumeTipJustStart: Boolean = false,
    /**
     * 是否显示识别结果错误提示
     */
    val showResultErrorTip: Boolean = true,
    val supportPlayback: Boolean = true,
    /**
     * 关闭跟读时是否隐藏跟读结果
     */
    val hideResultWhenFollowOff: Boolean = false,
    /**
     * The read-aloud of the half-screen classroom (set by its view model).
     */
    val isHalf: Boolean = false,
) {
}
