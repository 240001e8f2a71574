/*
 * Clamps v into the inclusive range from min to max; for example, clamp(12, 0, 10) returns 10.
 */
package com.edu.classroom.pk.ui.utils

object MathUtils2 {
@JvmStatic
fun clamp(v: Int, min: Int, max: Int): Int {
    return when {
        v < min -> {
            min
        }
        v > max -> {
            max
        }
        else -> {
            v
        }
    }
}
}
