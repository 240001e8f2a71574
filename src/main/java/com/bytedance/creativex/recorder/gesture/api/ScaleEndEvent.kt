/*
 * Posted on eventLiveData after a pinch ends and its final zoom is applied.
 */
package com.bytedance.creativex.recorder.gesture.api

class ScaleEndEvent(type: GestureEventType) : GestureEvent(type)
