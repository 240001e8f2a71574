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

/**
 * Line segment between its first two points, with the short vertical marks drawn across it.
 */
class SegmentAction(
    val color: String,
    val width: Float,
    val points: List<StrokeAction.StrokePoint>,
    val vertical: List<StrokeAction.PointList2>
) : BaseAction(ActionType.ActionType_Segment)

/**
 * Arrow: the shaft's points and the point lists of its heads.
 */
class ArrowAction(
    val color: String,
    val width: Float,
    val points: List<StrokeAction.StrokePoint>,
    val arrows: List<StrokeAction.PointList2>
) : BaseAction(ActionType.ActionType_Arrow)
