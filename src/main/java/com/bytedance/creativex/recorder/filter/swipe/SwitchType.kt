/*
 * Outcome reported when a swipe animation ends: stay, left, right.
 */
package com.bytedance.creativex.recorder.filter.swipe

enum class SwitchType {
    NONE, LEFT, RIGHT
}
