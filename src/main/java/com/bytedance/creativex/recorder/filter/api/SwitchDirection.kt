package com.bytedance.creativex.recorder.filter.api

/**
 * Carried by FilterSwitchEvent to tell which way the filter moved.
 */
enum class SwitchDirection {
    // switch from left to right
    LEFT_TO_RIGHT,
    // switch from right to left
    RIGHT_TO_LEFT
}
