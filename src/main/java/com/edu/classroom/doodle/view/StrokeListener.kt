/*
 * Receives each point of a stroke with its pointer id, then the end of the stroke.
 */
package com.edu.classroom.doodle.view

import edu.drariza.board.Point

interface StrokeListener {
    fun onStrokePoint(pointId: Int, point: Point)

    fun onStrokeEnd()
}
