/*
 * Holds error code, ext code, progress and message; compile() posts -1 or -2 as error for its own
 * failures.
 */
package com.edu.android.daliketang.videohomework.compile

data class CompileErrorEvent(
    val error: Int,
    val ext: Int,
    val f: Float,
    val msg: String?
)
