package com.bytedance.em.lib.answer.keyboard.handwrite.geometry

/**
 * A point of a stroke with a third value (pressure or time) that the smoother carries along.
 */
class Vec3(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f) {
    fun set(x: Float, y: Float, z: Float) {
        this.x = x
        this.y = y
        this.z = z
    }

    fun set(other: Vec3) = set(other.x, other.y, other.z)
}
