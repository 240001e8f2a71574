/*
 * Adapts LogInterceptor calls to LogChecker.logMessage, turning a Throwable into message text and
 * rejecting other payload types.
 */
package com.bytedance.tlog.interceptor

object LogCheckerInterceptor : LogInterceptor {
    private val tag = "TLog:LogCheckerInterceptor"

    override fun log(flag: Int, tag: String, msg: String?, obj: Any?) {
        when {
            obj == null -> {
                LogChecker.logMessage(flag, tag, msg ?: "")
            }
            obj is Throwable -> {
                // ?: binds looser than +, so c.a(obj) is used only when msg is null.
                LogChecker.logMessage(flag, tag, msg ?: "" + com.ss.android.agilelogger.utils.c.a(obj))
            }
            else -> {
                com.bytedance.article.common.monitor.b.b(LogCheckerInterceptor.tag, "[onLogCall] can not handle this type : ${obj.javaClass.simpleName}")
            }
        }
    }

    override val isDisabled: Boolean
        get() {
            return LogChecker.isDisabled
        }
}
