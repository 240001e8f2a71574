package com.bytedance.em.lib.answer.keyboard.handwrite.model

/**
 * 笔画
 */
data class Stroke(
    val stroke: MutableList<Point>
)
