/*
 * Pairs a prompt text with a drawable id for display.
 */
package com.edu.classroom.gesture.viewmodel

class GesturePrompt (
    val tips: String,
    val imageId: Int
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(", imageId=").append(imageId)
        sb.append(", tips=").append(tips)
        // The leading ", " is swapped for the header, so imageId=5 and tips=hi gives
        // GesturePrompt{imageId=5, tips=hi}.
        return sb.replace(0, 2, "GesturePrompt{").append('}').toString()
    }
}
