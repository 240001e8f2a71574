/*
 * Audio profiles, each carrying an Int value equal to its declaration position, from 0 to 5.
 */
package com.edu.classroom.compat.oner

/**
 * @Desc 三方音视频SDK AudioProfile
 */
enum class ClassroomOnerAudioProfile(val value: Int) {
    DEFAULT(0), SPEECH_STANDARD(1), MUSIC_STANDARD(2), MUSIC_STANDARD_STEREO(3),
    MUSIC_HIGH_QUALITY(4), MUSIC_HIGH_QUALITY_STEREO(5);

    companion object
}
