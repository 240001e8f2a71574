/*
 * Holds start and target positions that animateViewSize applies as left and top margins.
 */
package com.edu.classroom.animation

data class AnimationLocData(
        val oriX: Int,
        val oriY: Int,
        val tarX: Int,
        val tarY: Int
)
