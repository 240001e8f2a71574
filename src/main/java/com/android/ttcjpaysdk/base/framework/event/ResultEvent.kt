/*
 * Event carrying a success flag with an error code and message, read through getters; nothing here
 * changes them after construction.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class ResultEvent(private var result: Boolean, private var errCode: String, private var errMsg: String): BaseEvent() {
    fun getResult(): Boolean {
        return result
    }
    fun getErrCode(): String {
        return errCode
    }
    fun getErrMsg(): String {
        return errMsg
    }
}
