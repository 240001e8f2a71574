/*
 * Two swipe directions reported alongside each swipe progress fraction.
 */
package com.bytedance.creativex.recorder.filter.swipe

enum class ScrollType {
    LEFT, RIGHT
}
