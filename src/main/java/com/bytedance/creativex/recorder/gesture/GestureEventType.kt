/*
 * Gesture event kinds, with one constant marking a scale gesture's end.
 */
package com.bytedance.creativex.recorder.gesture

enum class GestureEventType {
        SCALE_END
}
