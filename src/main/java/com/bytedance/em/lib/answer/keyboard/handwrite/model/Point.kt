package com.bytedance.em.lib.answer.keyboard.handwrite.model

/**
 * One sampled point of a stroke, in view pixels, with the time it was drawn (ms).
 */
data class Point(
    val x: Float,
    val y: Float,
    val t: Long
)
