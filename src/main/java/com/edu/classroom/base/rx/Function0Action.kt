package com.edu.classroom.base.rx

import io.reactivex.functions.Action

/**
 *
 * Description : 无参数，无返回值得 RX Action 的函数包装类
 *
 */
class Function0Action(private val callback :() -> Unit) : Action {

    /**
     * An exception thrown by the callback propagates to the RxJava operator that called it.
     */
    override fun run() {
        callback.invoke()
    }
}
