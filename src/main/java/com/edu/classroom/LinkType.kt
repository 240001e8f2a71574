/*
 * Mic link kinds; requestMic maps each kind to equipment states.
 */
package com.edu.classroom

enum class LinkType {
    UNKNOWN,
    PURE_AUDIO,     //语音
    AUDIO_VIDEO,    //视频
    SPEECH
}
