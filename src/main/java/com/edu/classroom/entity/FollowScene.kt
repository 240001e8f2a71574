/*
 * Lists follow scenes by numeric code, and its companion object declares no members.
 */
package com.edu.classroom.entity

enum class FollowScene(val value: Int) {
    FollowSceneUnknown(0),
    FollowSceneLive(1),
    FollowScenePlayback(2);

    companion object {
    }
}
