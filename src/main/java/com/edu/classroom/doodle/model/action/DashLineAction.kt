package com.edu.classroom.doodle.model.action

import edu.drariza.board.ActionType

/**
 * Dashed straight line: its two end points and the dash pattern (on and off lengths in 1/10000 of
 * the canvas).
 */
class DashLineAction(
    val color: String,
    val width: Float,
    val segments: List<Int>,
    val points: List<StrokeAction.StrokePoint>
) : BaseAction(ActionType.ActionType_Dash_Line)
