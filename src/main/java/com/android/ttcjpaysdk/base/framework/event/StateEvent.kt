package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * 状态事件，用于表示当前状态
 */
class StateEvent(private val status: Int) : BaseEvent()
