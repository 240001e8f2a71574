package com.edu.classroom.doodle.model.shapes

import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint

/**
 * What a path shape carries from one drawn chunk of a stroke to the next: the chunk's first and
 * last points and the outline points (outer, inner, outer, inner) the next chunk joins to.
 */
class ShapeState {
    var selecting = false
    var startShape: StrokePoint? = null
    var endShape: StrokePoint? = null
    val points = ArrayList<TrailPoint>()

    fun reset() {
        selecting = false
        startShape = null
        endShape = null
        points.clear()
    }
}
