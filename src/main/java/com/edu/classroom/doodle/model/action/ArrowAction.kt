package com.edu.classroom.doodle.model.action

import edu.drariza.board.ActionType

/**
 * Arrow: the shaft's points and the point lists of its heads.
 */
class ArrowAction(
    val color: String,
    val width: Float,
    val points: List<StrokeAction.StrokePoint>,
    val arrows: List<StrokeAction.PointList2>
) : BaseAction(ActionType.ActionType_Arrow)
