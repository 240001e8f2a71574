/*
 * Holds an element's height and baseline offset, and splits the height into ascent and descent
 * around the vertical center.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

data class MeasureItem (
        val height: Float,
        val baselineOffset: Float
) {
    val ascent: Float
        get() {
            // Height 20 with offset 4 gives ascent 14 and descent 6; the two always sum to height.
            return height / 2 + baselineOffset
        }

    val descent: Float
        get() {
            return height / 2 - baselineOffset
        }

}
