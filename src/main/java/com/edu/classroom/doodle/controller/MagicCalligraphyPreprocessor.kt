/*
 * Rewrites outgoing pen actions in place before sending: pixel coordinates become 0..10000
 * fractions of the screen, and each point gets a width that shrinks as the pen moves faster, then
 * is multiplied by DoodleConfig's scale. State carries over from point to point and from call to
 * call: the last raw position, index, width and angle. A DOWN resets that state, so MOVE and UP
 * points depend on a preceding DOWN. Speed is turned into an integer "angle" in 5..179 whose
 * change per point is limited, then mapped through a falling piecewise-linear curve and averaged
 * with the previous width.
 */
package com.edu.classroom.doodle.controller

import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.senderaction.SendAction
import com.edu.classroom.doodle.model.senderaction.SendActionType
import com.edu.classroom.doodle.model.senderaction.SendPenAction
import com.edu.classroom.doodle.model.senderaction.SendUpAction
import com.edu.classroom.doodle.model.senderaction.StrokeEndSendAction
import com.edu.classroom.doodle.model.senderaction.StrokeStartAction
import kotlin.math.pow
import kotlin.math.sqrt

class MagicCalligraphyPreprocessor {
    private var lastTimestamp: Long = 0
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var lastSpeed: Float = 0f
    private var lastAngle = -1

    fun preprocessActions(actions: List<SendAction>, screenWidth: Int, screenHeight: Int) {
        for (action in actions) {
            when(action.type) {
                SendActionType.SEND_ACTION_DOWN -> {
                    val downAction = action as? StrokeStartAction ?: continue
                    lastSpeed = getDefaultFactor()
                    lastX = downAction.x
                    lastY = downAction.y
                    // The action index serves as the time axis for speed.
                    lastTimestamp = downAction.index
                    // Raw pixels are saved above before this scaling, so distances stay in pixels.
                    // Example: x = 540 on width 1080 becomes 5000.
                    downAction.x = downAction.x / screenWidth * 10000f
                    downAction.y = downAction.y / screenHeight * 10000f
                    downAction.width = lastSpeed
                    // After any DOWN lastAngle is no longer -1, so calculateAngle's first-sample
                    // branch only runs for a MOVE seen before any DOWN.
                    lastAngle = 5
                }
                SendActionType.SEND_ACTION_MOVE -> {
                    val moveAction = action as? StrokeEndSendAction ?: continue
                    val distance = calculateDistance(
                        moveAction.x,
                        moveAction.y,
                        lastX,
                        lastY
                    )
                    // Example: 3 px over an index gap of 10 gives 0.3, so angle 30; maxV is 6, so
                    // from 5 the angle rises only to 11, factor 2.758, smoothed with 1.46 to about
                    // 2.16. Equal indices divide by zero in float arithmetic; the clamps in
                    // calculateAngle still keep the angle within 5..179.
                    val realV = distance / (moveAction.index - lastTimestamp)
                    val maxV = calculateMaxSpeed(distance)
                    val finalAngle = calculateAngle(realV = realV, maxChangeV = maxV)
                    val finalFactor = calculateSpeedFactor(finalAngle).smoothSpeed()
                    lastSpeed = finalFactor
                    lastX = moveAction.x
                    lastY = moveAction.y
                    // Measured before lastTimestamp is overwritten; it is used only in the log
                    // line.
                    val tsInterval = moveAction.index - lastTimestamp
                    lastTimestamp = moveAction.index
                    moveAction.x = moveAction.x / screenWidth * 10000f
                    moveAction.y = moveAction.y / screenHeight * 10000f
                    moveAction.width = finalFactor
                    lastAngle = finalAngle
                    DoodleLogDelegate.monitorLog(
                        "doodle_MagicCalligraphy",
                        "preprocessAction: pressure = ${moveAction.pressure} maxChangeV $maxV " +
                                "tsInterval  $tsInterval v = $realV realV = $finalAngle realS = $distance result = $finalFactor"
                    )
                }
                // UP keeps the last computed width and leaves the stroke state as it is.
                SendActionType.SEND_ACTION_UP -> {
                    val upAction = action as? SendUpAction ?: continue
                    upAction.width = lastSpeed
                    upAction.x = upAction.x / screenWidth * 10000f
                    upAction.y =  upAction.y / screenHeight * 10000f
                }
                else -> {}
            }
            (action as? SendPenAction)?.let {
                it.width *= DoodleConfig.get().scale
            }
        }
    }

    private fun calculateDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return sqrt((x1 - x2).toDouble().pow(2.0) + (y1 - y2).toDouble().pow(2.0)).toFloat()
    }

    /**
     * The allowed angle change per point is twice the pixel distance, capped at 10, so short moves
     * barely change the width.
     */
    private fun calculateMaxSpeed(distance: Float): Float {
        val i = (distance * 2.0f)
        return i.coerceAtMost(10.0f)
    }

    private fun calculateAngle(realV: Float, maxChangeV: Float): Int {
        val realAngle = (realV * 100).toInt()
        // A negative speed, from an index going backwards, reuses the previous angle.
        var finalAngle = if (realAngle < 0) lastAngle else realAngle
        finalAngle = finalAngle.coerceAtMost(180)
        if (lastAngle == -1) {
            lastAngle = finalAngle
        } else if (finalAngle > lastAngle && finalAngle - lastAngle > maxChangeV) {
            // toInt truncates, so with lastAngle 5 and maxChangeV 6.5 the result is 11.
            finalAngle = (lastAngle + maxChangeV).toInt()
        } else if (finalAngle < lastAngle && lastAngle - finalAngle > maxChangeV) {
            finalAngle = (lastAngle - maxChangeV).toInt()
        }
        // Whatever the steps above produce, the result ends in 5..179.
        if (finalAngle >= 180) finalAngle = 179 else if (finalAngle < 5) finalAngle = 5
        return finalAngle
    }

    private fun calculateSpeedFactor(finalAngle: Int): Float {
        val scale = when {
            // The curve falls through about 2.89 at 5, 2.78 at 10, 2.34 at 30, 1.24 at 60 and 0.91
            // at 90 to about 0.80 at 179; faster means thinner.
            finalAngle < 10 -> 3.0f - 0.22000001f * finalAngle / 10
            finalAngle in 10..29 -> 2.78f - 0.44000003f * (finalAngle - 10) / 20
            finalAngle in 30..59 -> 2.34f - 1.1f * (finalAngle - 30) / 30
            finalAngle in 60..89 -> 1.2399999f - 0.33f * (finalAngle - 60) / 30
            else -> 0.90999985f - 0.11000001f * (finalAngle - 90) / 90
        }
        return scale.coerceAtLeast(0.8f)
    }

    private fun Float.smoothSpeed(): Float {
        // A weighted average giving the previous width 0.85 against 1 for the new one; before any
        // DOWN lastSpeed is 0 and no smoothing happens.
        return if (lastSpeed > 0) {
            (this + lastSpeed * 0.85f) / 1.85f
        } else {
            this
        }
    }

    private fun getDefaultFactor(): Float {
        // Width given to every stroke start, which also seeds the smoothing of the first MOVE.
        return 1.46f
    }

    companion object
}
