/*
 * Event that carries a JSONObject given at construction.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import org.json.JSONObject

class JsonEvent(private val params: JSONObject): BaseEvent()
