/*
 * Event whose text starts empty; getText returns that value.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class TextEvent: BaseEvent() {
    private var text:String = ""

    fun getText(): String {
        return text
    }
}
