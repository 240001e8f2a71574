package com.edu.classroom.texture_manager

/**
 * The places that show a user's video; a higher value takes the texture from a lower one.
 */
enum class Priority(val value: Int) {
    Group(10),
    Stage(20),
    Rotate(30),
    Teacher(40),
    TeacherBig(50),
    TeacherHighCamera(60),
    ScreenShare(70),
    LinkMic(80),
    GroupPK(90),
    Gesture(100),
    PrivateLinkMic(110)
}
