/*
 * Gesture event kinds; a pinch ending is the only one.
 */
package com.bytedance.creativex.recorder.gesture.api

enum class GestureEventType {
    SCALE_END
}
