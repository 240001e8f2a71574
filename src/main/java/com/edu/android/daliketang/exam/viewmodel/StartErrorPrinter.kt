/*
 * Writes each given throwable's stack trace to standard error and does nothing else.
 */
package com.edu.android.daliketang.exam.viewmodel

/**
 * 开始流错误打印器（独立顶级函数对象）
 *
 * 行为：打印错误堆栈。
 */
object StartErrorPrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
