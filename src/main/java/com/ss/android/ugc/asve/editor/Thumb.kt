/*
 * Thumbnail bytes with pts, size and score; equals compares the bytes array by reference.
 */
package com.ss.android.ugc.asve.editor

data class Thumb(
    val bytes: ByteArray,
    val pts: Int,
    val width: Int,
    val height: Int,
    val score: Float
)
