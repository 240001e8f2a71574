/*
 * Lists the follow scenes, live and playback, with integer codes and unknown as 0.
 */
package edu.jalbelia.classroom.entity

enum class FollowScene(val value:Int) {
    FollowSceneUnknown(0),
    FollowSceneLive(1) /**    直播  */,
    FollowScenePlayback(2) /**    回放  */;

    companion object {
    }
}
