/*
 * Groups the prompt, the action text and the animations for one gesture; reading a lateinit field
 * before it is assigned throws.
 */
package com.edu.classroom.gesture.viewmodel

class GestureUiData {
    lateinit var gesturePrompt: GesturePrompt
    lateinit var actionText: String

    lateinit var teacherAnimData: AnimationData
    lateinit var bigAnimData: AnimationData
    lateinit var tipsAnimData: AnimationData
}
