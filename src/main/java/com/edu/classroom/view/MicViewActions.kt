package com.edu.classroom.view

/**
 * What a link-mic view asks of its screen: apply for the mic, cancel the application, and switch
 * the linked mic on or off. Raising the hand applies; lowering it cancels.
 */
interface MicViewActions {
    fun onApply()

    fun onCancelApply()

    fun onLinkMicStateChanged(enabled: Boolean)

    fun onHandUp() = onApply()

    fun onHandDown() = onCancelApply()
}
