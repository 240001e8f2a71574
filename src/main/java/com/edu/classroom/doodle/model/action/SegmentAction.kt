package com.edu.classroom.doodle.model.action

import edu.drariza.board.ActionType

/**
 * Line segment between its first two points, with the short vertical marks drawn across it.
 */
class SegmentAction(
    val color: String,
    val width: Float,
    val points: List<StrokeAction.StrokePoint>,
    val vertical: List<StrokeAction.PointList2>
) : BaseAction(ActionType.ActionType_Segment)
