/*
 * Holds the start and target width and height that animateViewSize interpolates between.
 */
package com.edu.classroom.animation

data class AnimationSizeData(
        val oriWidth: Int,
        val oriHeight: Int,
        val tarWidth: Int,
        val tarHeight: Int
)
