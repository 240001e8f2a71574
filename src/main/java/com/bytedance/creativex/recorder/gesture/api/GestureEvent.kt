/*
 * Base of the events posted on eventLiveData, each tagged with its type.
 */
package com.bytedance.creativex.recorder.gesture.api

sealed class GestureEvent(val eventType: GestureEventType)
