/*
 * Audio scenarios, each carrying an Int value from 0 to 5 in declaration order.
 */
package com.edu.classroom.compat.oner

/**
 * @Desc 三方音视频SDK AudioScenario
 */
enum class ClassroomOnerAudioScenario(val value: Int) {
    DEFAULT(0), CHATROOM_ENTERTAINMENT(1), EDUCATION(2), GAME_STREAMING(
            3), SHOWROOM(4), CHATROOM_GAMING(
            5);

    companion object
}
