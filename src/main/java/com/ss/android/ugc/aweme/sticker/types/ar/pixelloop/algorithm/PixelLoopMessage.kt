/*
 * Carries one pixel-loop message as a type code, two private integer arguments and a string
 * argument, with a companion check on the type.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.algorithm

class PixelLoopMessage(
    val messageType: Int,
    private val mArgs1: Int,
    private val mArgs2: Int,
    val arg3: String
) {
    companion object {
        // Message types 31 and 30 finish the detection flow
        fun isEndingMessage(messageType: Int): Boolean {
            return messageType == 31
                    || messageType == 30
        }
    }
}
