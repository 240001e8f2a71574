/*
 * Prints each received throwable's stack trace to standard error.
 */
package com.edu.android.daliketang.exam.viewmodel

/**
 * 录音流错误打印器（独立顶级函数对象）
 *
 * 纯副作用打印，无状态。
 */
object RecordErrorPrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
