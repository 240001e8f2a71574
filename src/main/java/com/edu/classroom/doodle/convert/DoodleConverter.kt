/*
 * Turns board packets from protobuf wire bytes into the doodle model. decodePackets reads a
 * PacketList, and transformToDoodleEvent builds one DoodleGroup per Packet. parseAction decodes
 * each action's bytes, then convertAction picks a per-shape transform by action type. Shapes with
 * points send each one through transformPoint, which reads DoodleConfig for the context and
 * minimum zoom. Scale actions call convertAction again for their nested actions, and actions that
 * are unmatched or throw become null and are left out of their group.
 */
package com.edu.classroom.doodle.convert

import android.os.Bundle
import com.edu.classroom.doodle.convert.DensityUtils
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodleGroup
import com.edu.classroom.doodle.model.action.ArrowAction
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.CircleAction
import com.edu.classroom.doodle.model.action.ClearAction
import com.edu.classroom.doodle.model.action.DashLineAction
import com.edu.classroom.doodle.model.action.EllipseAction
import com.edu.classroom.doodle.model.action.EraserTraceAction
import com.edu.classroom.doodle.model.action.RectangleAction
import com.edu.classroom.doodle.model.action.RedoAction
import com.edu.classroom.doodle.model.action.ScaleAction
import com.edu.classroom.doodle.model.action.SegmentAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.action.TextAction
import com.edu.classroom.doodle.model.action.TraceAction
import com.edu.classroom.doodle.model.action.TriangleAction
import com.edu.classroom.doodle.model.action.UndoAction
import com.edu.classroom.doodle.model.action.VisibilityAction
import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo
import com.edu.classroom.doodle.model.shapes.buildTextInfo
import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.Arrow
import edu.drariza.board.Circle
import edu.drariza.board.DashLine
import edu.drariza.board.Ellipse
import edu.drariza.board.EraserTrace
import edu.drariza.board.Packet
import edu.drariza.board.PacketList
import edu.drariza.board.Point
import edu.drariza.board.Rectangle
import edu.drariza.board.Redo
import edu.drariza.board.Scale
import edu.drariza.board.Segment
import edu.drariza.board.Seq
import edu.drariza.board.Stroke
import edu.drariza.board.Text
import edu.drariza.board.Trace
import edu.drariza.board.Triangle
import edu.drariza.board.Undo
import edu.drariza.board.Visibility
import okio.ByteString

/**
 * Returns null instead of a partial list when anything throws, and the list otherwise keeps packet
 * order with one group per packet.
 */
fun decodePackets(data: ByteArray): List<DoodleGroup>? {
    return try {
        PacketList.ADAPTER.decode(data).packet_list.map {
            transformToDoodleEvent(it)
        }
    } catch (ign: Throwable) {
        // do nothing
        null
    }
}

fun transformToDoodleEvent(
    packet: Packet
): DoodleGroup {
    val event = DoodleGroup()
    event.name = packet.board_id
    event.order = packet.packet_id
    event.tag = packet.operator_id
    event.priority = packet.version
    // Packet fields are set on the group first so each converted action can copy them: board id as
    // payload, packet id as endTime, operator id as userId, version as weight, plus the operator
    // name. Actions for which parseAction returns null are skipped and never added.
    packet.actions.forEach {
        parseAction(it, event.priority)?.apply {
            payload = event.name
            endTime = event.order.toLong()
            userId = event.tag
            weight = event.priority
            label = packet.operator_name
            event.addShape(this)
        }
    }
    return event
}

fun parseAction(data: ByteString, packetVersion: Int): BaseAction? {
    // The byte decode here sits outside convertAction's catch, so a malformed action byte string
    // throws up to decodePackets and makes the whole result null.
    return Action.ADAPTER.decode(data).run {
        convertAction(this, packetVersion)
    }
}

fun convertAction(action: Action, packetVersion: Int): BaseAction? {
    val result = try {
        // Dispatch compares the raw integer action field with each enum's value; Clear needs no
        // payload, and a null or unmatched type yields null without being logged.
        when (action.action) {
            ActionType.ActionType_Circle.value -> transformCircle(action.circle)
            ActionType.ActionType_Stroke.value -> transformStroke(action.stroke)
            ActionType.ActionType_Visibility.value -> transformVisibility(action.visibility)
            ActionType.ActionType_Clear.value -> ClearAction()
            ActionType.ActionType_Undo.value -> transformUndo(action.undo)
            ActionType.ActionType_Redo.value -> transformRedo(action.redo)
            ActionType.ActionType_Triangle.value -> transformTriangle(action.triangle)
            ActionType.ActionType_Scale.value -> transformScale(action.scale, packetVersion)
            ActionType.ActionType_Text.value -> transformText(action.text)
            ActionType.ActionType_Trace.value -> transformTrace(action.trace)
            ActionType.ActionType_Rectangle.value -> transformRectangle(action.rectangle)
            ActionType.ActionType_Eraser_Trace.value -> transformEraserTrace(action.eraser_trace)
            ActionType.ActionType_Dash_Line.value -> transformDashLine(action.dashline)
            ActionType.ActionType_Segment.value -> transformSegment(action.segment)
            ActionType.ActionType_Arrow.value -> transformArrow(action.arrow)
            ActionType.ActionType_Ellipse.value -> transformEllipse(action.ellipse)
            else -> null
        }?.also {
            it.timestamp = action.seq_id.toLong()
            it.order = action.ts.toLong()
            it.editState = action.edit_state.value
        }
    } catch (ign: Throwable) {
        // Any failure in conversion, such as a missing sub-message or a bad number, is reported
        // with the type and both ids, and the action is dropped as null; a null type is logged as
        // Unknown.
        DoodleLogDelegate.monitorErrorEvent("parse_action_fail", ign, Bundle().apply {
            putInt("action_type", action.action ?: ActionType.ActionType_Unknown.value)
            putString("ts", action.ts)
            putString("seq_id", action.seq_id)
        })
        null
    }
    return result
}

fun transformCircle(circle: Circle): CircleAction =
    CircleAction().apply {
        color = circle.color
        // For example a wire width of 25000 becomes 2.5f.
        width = circle.width / 10000f
        radius = circle.radius
        centerX = circle.center.x
        centerY = circle.center.y
    }

fun transformStroke(stroke: Stroke): StrokeAction =
    StrokeAction().apply {
        strokeId = stroke.stroke_id
        brushColor = stroke.color
        strokeWidth = stroke.width / 10000f
        points = stroke.points.map { transformPoint(it) }
        // Only the first pre-point is kept, as lastPoint; with none, lastPoint keeps whatever
        // StrokeAction sets by default.
        if (stroke.pre_points.isNotEmpty()) {
            lastPoint = transformPoint(stroke.pre_points.first())
        }
    }

// Wire values for pressure and widths are fixed-point, scaled by 10000.
fun transformPoint(point: Point): StrokeAction.StrokePoint {
    // Both values are read from DoodleConfig on every call, so each point uses the current
    // settings.
    val context = DoodleConfig.get().context
    val zoomMin = DoodleConfig.get().zoomMin
    return StrokeAction.StrokePoint(point.x.toFloat(), point.y.toFloat()).apply {
        timestamp = point.ts
        pressure = point.pressure / 10000f
        // Width is multiplied by zoomMin before dp-to-px conversion, then raised to at least 0.8;
        // for example wire 5000 with zoomMin 1 gives 0.5 dp, and if DensityUtils returns less than
        // 0.8 px the width becomes 0.8, while 1.2 stays 1.2.
        width = DensityUtils.dpToPx(context, point.width / 10000f * zoomMin).clamp()
        orientation = point.pc_width / 10000f
        toolType = point.position
        radiusX = point.radius_x.toFloat()
        radiusY = point.radius_y.toFloat()
    }
}

fun transformVisibility(visibility: Visibility): VisibilityAction =
    VisibilityAction().apply {
        // display takes the raw value of the visible enum, and each seq entry is reduced to its
        // operator and seq id.
        display = visibility.visible.value
        visibility.seq_list.forEach {
            addShape(transformSeq(it))
        }
    }

fun transformSeq(seq: Seq): ShapeBriefInfo {
    val userId = seq.operator
    // seq_id is parsed with toLong, so a non-numeric id throws and convertAction's catch drops the
    // whole enclosing action.
    val timestamp = seq.seq_id.toLong()
    return ShapeBriefInfo(userId, timestamp)
}

fun transformUndo(undo: Undo): UndoAction =
    UndoAction().apply {
        // Undo and Redo are built the same way, collecting one brief per seq entry in list order.
        undo.seq_list.forEach {
            addShape(transformSeq(it))
        }
    }

fun transformRedo(redo: Redo): RedoAction =
    RedoAction().apply {
        redo.seq_list.forEach {
            addShape(transformSeq(it))
        }
    }

fun transformTriangle(triangle: Triangle): TriangleAction =
    TriangleAction().apply {
        color = triangle.color
        // Triangle, rectangle and ellipse scale only the shape width here; their point widths go
        // through transformPoint and get its 0.8 minimum.
        width = triangle.width / 10000f
        this.pointList = triangle.points.map { transformPoint(it) }
    }

fun transformScale(scale: Scale, packetVersion: Int): ScaleAction =
    ScaleAction().apply {
        scale.seq_list.forEach {
            val scaleItem = ScaleAction.ScaleEntry()
            scaleItem.shape = transformSeq(it)
            scaleItem.index = it.edit_state.value
            // The nested action is converted recursively with the same packet version and stamped
            // with it as weight; if it fails or has an unknown type the entry is still added, with
            // a null action.
            scaleItem.action = convertAction(it.action, packetVersion)?.also { action ->
                action.weight = packetVersion
            }
            entries.add(scaleItem)
        }
    }

fun transformText(text: Text): TextAction =
    TextAction().apply {
        // The wire Text is handed whole to buildTextInfo.
        this.text = text.buildTextInfo()
    }

fun transformTrace(trace: Trace): TraceAction =
    TraceAction().apply {
        traceType = trace.trace_type
        color = trace.color
        // Trace points go to addPoints as raw wire points, not through transformPoint, so they get
        // no width scaling or minimum; sampling_interval is stored as maxPoints.
        addPoints(trace.points)
        maxPoints = trace.sampling_interval
    }

fun transformRectangle(rectangle: Rectangle): RectangleAction =
    RectangleAction().apply {
        color = rectangle.color
        width = rectangle.width / 10000f
        this.pointList = rectangle.points.map { transformPoint(it) }
    }

fun transformEllipse(ellipse: Ellipse): EllipseAction =
    EllipseAction().apply {
        color = ellipse.color
        width = ellipse.width / 10000f
        this.pointList = ellipse.points.map { transformPoint(it) }
    }

fun transformEraserTrace(trace: EraserTrace): EraserTraceAction =
    EraserTraceAction().apply {
        // As with strokes, only the first pre-point is used, here as point.
        this.points = trace.points.map { transformPoint(it) }
        if (trace.pre_points.isNotEmpty()) {
            this.point = transformPoint(trace.pre_points.first())
        }
    }

fun transformDashLine(line: DashLine): DashLineAction {
    // Built through the constructor; segments passes through unconverted while each line point
    // goes through transformPoint.
    return DashLineAction(
        color = line.color,
        width = line.width / 10000f,
        segments = line.segments,
        points = line.lines.map { transformPoint(it) }
    )
}

fun transformSegment(segment: Segment): SegmentAction {
    // Each vertical entry is its own point list, converted point by point and wrapped in one
    // PointList2, so the nesting of the wire data is kept.
    return SegmentAction(
        color = segment.color,
        width = segment.width / 10000f,
        points = segment.lines.map { transformPoint(it) },
        vertical = segment.vertical_points.map { line -> StrokeAction.PointList2(line.points.map { transformPoint(it) }) }
    )
}

fun transformArrow(arrow: Arrow): ArrowAction {
    // Arrow heads nest the same way as segment verticals, with one PointList2 per arrow_points
    // entry.
    return ArrowAction(
        color = arrow.color,
        width = arrow.width / 10000f,
        points = arrow.lines.map { transformPoint(it) },
        arrows = arrow.arrow_points.map { arrow -> StrokeAction.PointList2(arrow.points.map { transformPoint(it) }) }
    )
}

// Keeps a value from dropping below the given minimum.
fun Float.clamp(min: Float = 0.8f): Float = this.coerceAtLeast(min)
