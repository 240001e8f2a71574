package com.edu.classroom.courseware.api.provider.combine.protocol

/**
 * Numeric codes come from getStatus, not from declaration order.
 */
enum class MediaControlType {
    Start,      //开始播放
    Stop,       //停止播放
    Resume,     //恢复播放
    Pause,      //暂停播放
}
