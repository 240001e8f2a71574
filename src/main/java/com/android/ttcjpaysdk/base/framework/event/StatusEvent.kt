/*
 * Event carrying an integer status supplied at construction.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class StatusEvent(private var status:Int): BaseEvent()
