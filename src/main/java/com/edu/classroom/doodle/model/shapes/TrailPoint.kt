package com.edu.classroom.doodle.model.shapes

/**
 * A point sampled along a pen stroke, in canvas pixels, with the pen width there; position is the
 * point's pen state (0 move, 1 down, 2 up).
 */
class TrailPoint(
    var x: Float = 0f,
    var y: Float = 0f,
    var width: Float = 0f,
    var position: Int = 0,
    var timestamp: Long = 0L
)
