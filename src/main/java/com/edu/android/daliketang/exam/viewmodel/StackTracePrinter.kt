/*
 * Prints each throwable's stack trace to standard error and holds no state.
 */
package com.edu.android.daliketang.exam.viewmodel

/**
 * 错误堆栈打印器（独立顶级函数对象）
 */
object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
