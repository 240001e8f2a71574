/*
 * Common contract: log(flag, tag, msg, obj) plus an isDisabled flag.
 */
package com.bytedance.tlog.interceptor

interface LogInterceptor {
    fun log(flag: Int, tag: String, msg: String?, obj: Any?)
    val isDisabled: Boolean
}
