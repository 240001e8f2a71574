/*
 * Maps any Throwable to true, whatever its type or message.
 */
package com.edu.android.daliketang.exam.viewmodel

import io.reactivex.functions.Function

/**
 * 错误映射器：无论任何异常都返回 true
 */
object ErrorIgnorer : Function<Throwable, Boolean> {
    override fun apply(t: Throwable): Boolean {
        return true
    }
}
