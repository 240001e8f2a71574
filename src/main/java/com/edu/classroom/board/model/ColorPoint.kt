/*
 * Immutable point with value equality and hashing on its float coordinates.
 */
package com.edu.classroom.board.model

class ColorPoint(val x: Float, val y: Float) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            if (other is ColorPoint) {
                // compareTo makes NaN equal to NaN and 0.0f unequal to -0.0f, which matches the
                // Float hashCode used below.
                return x.compareTo(other.x) == 0 && y.compareTo(other.y) == 0
            }
            false
        }
    }

    override fun hashCode(): Int {
        return 31 * x.hashCode() + y.hashCode()
    }

    override fun toString(): String {
        return "ColorPoint(x=$x, y=$y)"
    }
}
