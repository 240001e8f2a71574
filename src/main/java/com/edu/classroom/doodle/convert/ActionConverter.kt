/*
 * Converts local doodle action models into board protocol messages: parseFromBaseAction is the
 * entry point, picks a branch from the action's type, and hands the payload to one transform
 * function per shape or command, which fills a protocol builder. Point-based shapes all go through
 * transformPoint, and shape references for visibility, undo, redo and scale go through
 * transformBriefInfo. transformScale calls parseFromBaseAction again for each nested action, so
 * conversion can recurse. Every function first asks PatchProxy whether a patch handles the call
 * and, if so, returns the patched result instead of running its own body.
 */
package com.edu.classroom.doodle.convert

import android.os.Bundle

import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.convert.DensityUtils
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.CircleAction
import com.edu.classroom.doodle.model.action.ClearAction
import com.edu.classroom.doodle.model.action.EllipseAction
import com.edu.classroom.doodle.model.action.EraserTraceAction
import com.edu.classroom.doodle.model.action.RectangleAction
import com.edu.classroom.doodle.model.action.RedoAction
import com.edu.classroom.doodle.model.action.ScaleAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.action.TextAction
import com.edu.classroom.doodle.model.action.TriangleAction
import com.edu.classroom.doodle.model.action.UndoAction
import com.edu.classroom.doodle.model.action.VisibilityAction
import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo
import com.edu.classroom.doodle.model.shapes.buildText

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.Circle
import edu.drariza.board.Clear
import edu.drariza.board.EditState
import edu.drariza.board.Ellipse
import edu.drariza.board.EraserTrace
import edu.drariza.board.Point
import edu.drariza.board.Rectangle
import edu.drariza.board.Redo
import edu.drariza.board.Scale
import edu.drariza.board.Seq
import edu.drariza.board.Stroke
import edu.drariza.board.Text
import edu.drariza.board.Triangle
import edu.drariza.board.Undo
import edu.drariza.board.Visibility
import edu.drariza.board.Visible

// Robust hot-patch redirect for the functions in this file.
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Returns null when the declared actionType and the runtime class disagree, when the type has no
 * branch, or when building throws. The `?: return null` after each builder chain sits on the
 * builder expression, so the value that goes to build() comes from the chain itself.
 */
fun parseFromBaseAction(baseAction: BaseAction): Action? {

    // The array holds the arguments and the trailing int identifies this function to the patch
    // mechanism, so each function in this file passes its own distinct value.
    val result = PatchProxy.proxy(arrayOf(baseAction), null, changeQuickRedirect, true, 30166)
    if (result.isSupported) {
        return result.result as Action?
    }
    // Everything up to build() is inside the try, so an exception in any transform helper,
    // including a nested one reached through transformScale, ends up in the catch below.
    try {
        val builder = Action.Builder()
        // The type check in each branch comes before the smart cast, so a mislabelled action is
        // rejected rather than converted with the wrong transform.
        when (baseAction.actionType) {
            ActionType.ActionType_Stroke -> {
                if (baseAction !is StrokeAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Stroke.value)
                        .stroke(transformStroke(baseAction)) ?: return null
            }
            ActionType.ActionType_Visibility -> {
                if (baseAction !is VisibilityAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Visibility.value)
                        .visibility(transformVisibility(baseAction)) ?: return null
            }
            ActionType.ActionType_Clear -> {
                if (baseAction !is ClearAction) {
                    return null
                }
                // Clear carries no fields from the ClearAction; an empty Clear message is sent.
                builder.action(ActionType.ActionType_Clear.value)
                        .clear(Clear()) ?: return null
            }
            ActionType.ActionType_Undo -> {
                if (baseAction !is UndoAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Undo.value)
                        .undo(transformUndo(baseAction)) ?: return null
            }
            ActionType.ActionType_Redo -> {
                if (baseAction !is RedoAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Redo.value)
                        .redo(transformRedo(baseAction)) ?: return null
            }
            ActionType.ActionType_Triangle -> {
                if (baseAction !is TriangleAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Triangle.value)
                        .triangle(transformTriangle(baseAction)) ?: return null
            }
            ActionType.ActionType_Circle -> {
                if (baseAction !is CircleAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Circle.value)
                        .circle(transformCircle(baseAction)) ?: return null
            }
            ActionType.ActionType_Scale -> {
                if (baseAction !is ScaleAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Scale.value)
                        .scale(transformScale(baseAction)) ?: return null
            }
            ActionType.ActionType_Text -> {
                if (baseAction !is TextAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Text.value)
                        .text(transformText(baseAction)) ?: return null
            }
            ActionType.ActionType_Rectangle -> {
                if (baseAction !is RectangleAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Rectangle.value)
                        .rectangle(transformRectangle(baseAction)) ?: return null
            }
            ActionType.ActionType_Eraser_Trace -> {
                if (baseAction !is EraserTraceAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Eraser_Trace.value)
                        .eraser_trace(transformEraserTrace(baseAction)) ?: return null
            }
            ActionType.ActionType_Ellipse -> {
                if (baseAction !is EllipseAction) {
                    return null
                }
                builder.action(ActionType.ActionType_Ellipse.value)
                        .ellipse(transformEllipse(baseAction)) ?: return null
            }
            else -> return null
        }
        // seq_id takes the action's timestamp and ts takes its order, both as decimal strings. For
        // example, timestamp 1234 and order 7 give seq_id "1234" and ts "7".
        return builder.seq_id(baseAction.timestamp.toString())
                .ts(baseAction.order.toString())
                .build()
    } catch (e: Throwable) {
        // Throwable is caught, not only Exception, so errors thrown while building are reported
        // too. Each is reported under "build_action_fail", and the function then falls through to
        // return null.
        DoodleLogDelegate.monitorErrorEvent("build_action_fail", e, Bundle().also {
            // A null actionType is logged as ActionType_Unknown's value so the Bundle always gets
            // an int.
            it.putInt("action_type", (baseAction.actionType ?: ActionType.ActionType_Unknown).value)
            it.putString("ts", baseAction.order.toString())
            it.putString("seq_id", baseAction.timestamp.toString())
        })
    }
    return null
}

fun transformCircle(circleAction: CircleAction): Circle {

    val result = PatchProxy.proxy(arrayOf(circleAction), null, changeQuickRedirect, true, 30167)
    if (result.isSupported) {
        return result.result as Circle
    }
    // Center coordinates and radius are passed through unchanged, while width is a float truncated
    // by toInt, so 2.9 becomes 2.
    val point = Point.Builder().x(circleAction.centerX).y(circleAction.centerY).build()
    val circle = Circle.Builder()
            .color(circleAction.color)
            .width(circleAction.width.toInt())
            .radius(circleAction.radius)
            .center(point)
            .build()
    return circle
}

fun transformStroke(strokeAction: StrokeAction): Stroke {

    val result = PatchProxy.proxy(arrayOf(strokeAction), null, changeQuickRedirect, true, 30168)
    if (result.isSupported) {
        return result.result as Stroke
    }
    // points keeps the input order, and pre_points is always a one-element list built from
    // lastPoint.
    return Stroke.Builder()
            .color(strokeAction.brushColor)
            .width(strokeAction.strokeWidth.toInt())
            .points(strokeAction.points.map { transformPoint(it) })
            .pre_points(listOf(transformPoint(strokeAction.lastPoint)))
            .stroke_id(strokeAction.strokeId)
            .build()
}

/**
 * x and y are truncated toward zero, so 10.7 becomes 10. pressure is scaled by 10000 before
 * truncation, so 0.5 becomes 5000. pc_width is orientation × 10000 × 0.75, so 0.2 becomes 1500.
 * width is scaled by 10000 and passed through DensityUtils.pxToDp before truncation.
 */
fun transformPoint(strokePoint: StrokeAction.StrokePoint): Point {
    val result = PatchProxy.proxy(arrayOf(strokePoint), null, changeQuickRedirect, true, 30169)
    if (result.isSupported) {
        return result.result as Point
    }
    // The context is read from DoodleConfig on every call, so DoodleConfig.get() must already
    // return a usable config whenever any shape with points is converted.
    val context = DoodleConfig.get().context
    return Point.Builder()
            .x(strokePoint.x.toInt())
            .y(strokePoint.y.toInt())
            .ts(strokePoint.timestamp)
            .pressure((strokePoint.pressure * 10000).toInt())
            .width(DensityUtils.pxToDp(context, strokePoint.width * 10000).toInt())
            .pc_width((strokePoint.orientation * 10000 * 0.75f).toInt())
            .position(strokePoint.toolType)
            .build()
}

fun transformVisibility(visibilityAction: VisibilityAction): Visibility {

    val result = PatchProxy.proxy(arrayOf(visibilityAction), null, changeQuickRedirect, true, 30170)
    if (result.isSupported) {
        return result.result as Visibility
    }
    // display is mapped through Visible.fromValue, and each referenced shape becomes a Seq in the
    // same order as the action's list.
    return Visibility.Builder()
            .visible(Visible.fromValue(visibilityAction.display))
            .seq_list(visibilityAction.shapes.map { transformBriefInfo(it) })
            .build()
}

fun transformBriefInfo(briefInfo: ShapeBriefInfo): Seq {
    val result = PatchProxy.proxy(arrayOf(briefInfo), null, changeQuickRedirect, true, 30171)
    if (result.isSupported) {
        return result.result as Seq
    }
    // operator is copied as is, and the numeric sequence is sent as its decimal string, so 42
    // becomes "42".
    return Seq.Builder()
            .operator(briefInfo.operator)
            .seq_id(briefInfo.sequence.toString())
            .build()
}

fun transformUndo(undoAction: UndoAction): Undo {

    val result = PatchProxy.proxy(arrayOf(undoAction), null, changeQuickRedirect, true, 30172)
    if (result.isSupported) {
        return result.result as Undo
    }
    // Undo and Redo share this form: only the list of affected shapes is sent, each converted by
    // transformBriefInfo.
    return Undo.Builder()
            .seq_list(undoAction.shapes.map { transformBriefInfo(it) })
            .build()
}

fun transformRedo(redoAction: RedoAction): Redo {

    val result = PatchProxy.proxy(arrayOf(redoAction), null, changeQuickRedirect, true, 30173)
    if (result.isSupported) {
        return result.result as Redo
    }
    return Redo.Builder()
            .seq_list(redoAction.shapes.map { transformBriefInfo(it) })
            .build()
}

fun transformTriangle(triangleAction: TriangleAction): Triangle {

    val result = PatchProxy.proxy(arrayOf(triangleAction), null, changeQuickRedirect, true, 30174)
    if (result.isSupported) {
        return result.result as Triangle
    }
    return Triangle.Builder()
            .color(triangleAction.color)
            .width(triangleAction.width.toInt())
            .points(triangleAction.pointList.map { transformPoint(it) })
            .build()
}

fun transformScale(scaleAction: ScaleAction): Scale {

    val result = PatchProxy.proxy(arrayOf(scaleAction), null, changeQuickRedirect, true, 30175)
    if (result.isSupported) {
        return result.result as Scale
    }
    // Each entry's Seq is rebuilt through newBuilder to add edit_state from entry.index and the
    // entry's own action. That action is converted by parseFromBaseAction, so a nested action that
    // fails or has an unsupported type sets action to null, and only that entry loses its action.
    return Scale.Builder()
            .seq_list(scaleAction.entries.map { entry ->
                transformBriefInfo(entry.shape).newBuilder()
                        .edit_state(EditState.fromValue(entry.index))
                        .action(parseFromBaseAction(entry.action))
                        .build()
            }).build()
}

fun transformText(textAction: TextAction): Text {

    val result = PatchProxy.proxy(arrayOf(textAction), null, changeQuickRedirect, true, 30176)
    if (result.isSupported) {
        return result.result as Text
    }
    // All text fields come from the buildText extension on the action's text info.
    val textInfo = textAction.text
    return textInfo.buildText()
}

fun transformRectangle(rectangleAction: RectangleAction): Rectangle {

    val result = PatchProxy.proxy(arrayOf(rectangleAction), null, changeQuickRedirect, true, 30177)
    if (result.isSupported) {
        return result.result as Rectangle
    }
    // Rectangle, Ellipse and Triangle all convert the same way: color as is, width truncated to
    // int, and every point in pointList through transformPoint.
    return Rectangle.Builder()
            .color(rectangleAction.color)
            .width(rectangleAction.width.toInt())
            .points(rectangleAction.pointList.map { transformPoint(it) })
            .build()
}

fun transformEllipse(ellipseAction: EllipseAction): Ellipse {

    val result = PatchProxy.proxy(arrayOf(ellipseAction), null, changeQuickRedirect, true, 30178)
    if (result.isSupported) {
        return result.result as Ellipse
    }
    return Ellipse.Builder()
            .color(ellipseAction.color)
            .width(ellipseAction.width.toInt())
            .points(ellipseAction.pointList.map { transformPoint(it) })
            .build()
}

fun transformEraserTrace(eraserTraceAction: EraserTraceAction): EraserTrace {

    val result = PatchProxy.proxy(arrayOf(eraserTraceAction), null, changeQuickRedirect, true, 30179)
    if (result.isSupported) {
        return result.result as EraserTrace
    }
    // points keeps the eraser path order, and pre_points is always a one-element list built from
    // the action's single point field.
    return EraserTrace.Builder()
            .points(eraserTraceAction.points.map { transformPoint(it) })
            .pre_points(listOf(transformPoint(eraserTraceAction.point)))
            .build()
}
