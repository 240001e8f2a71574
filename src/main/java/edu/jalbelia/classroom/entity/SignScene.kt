/*
 * Lists the sign-in scenes, before class, during class and playback, with integer codes and
 * unknown as 0.
 */
package edu.jalbelia.classroom.entity

enum class SignScene(val value:Int){
    SignSceneUnknown(0),
    SignSceneBeforeTeaching(1) /**    上课前签到  */,
    SignSceneDuringTeaching(2) /**    上课中签到  */,
    SignScenePlayback(3) /**    回看场景  */;

    companion object {
    }

}
