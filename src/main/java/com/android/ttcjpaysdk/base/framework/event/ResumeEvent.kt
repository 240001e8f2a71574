/*
 * Event with no payload; EventBus routes it by class name alone.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class ResumeEvent: BaseEvent()
