/*
 * Two states, on and off, that the stopwatch observer branches on.
 */
package edu.jalbelia.classroom.tools.stopwatch

enum class StopwatchState {
    STOPWATCH_STATE_ON,
    STOPWATCH_STATE_OFF
}
