/*
 * Event holding a code and a data string, both mutable and exposed as plain Java fields; the
 * companion holds two code values for eventCode.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.json.JsonSerializable
import kotlin.jvm.JvmField

/**
 * 卡片事件，用于处理卡片相关的状态和操作。
 * @property eventCode 事件代码，默认为空字符串
 * @property data 事件携带的数据，默认为空字符串
 */
class CardEvent(
    @JvmField var eventCode: String = "",
    @JvmField var data: String = ""
): BaseEvent(), JsonSerializable {
    companion object {
        // 常量定义
        val HAS_CARD = "has_card"
        val NONE_CARD = "none_card"
    }
}
