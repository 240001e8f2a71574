package com.edu.classroom.message.fsm

import io.reactivex.disposables.Disposable

/**
 * 订阅Fsm状态
 */
interface FsmSubscriber {

    /**
     * 订阅三个Fsm字段变化
     * @param id 订阅者ID
     * @param key1 Fsm字段名称
     * @param key2 Fsm字段名称
     * @param key3 Fsm字段名称
     * @param callback 回调函数
     */
    fun <T1, T2, T3> subscribe(
            id: String, key1: String, key2: String, key3: String,
            callback: (T1, T2, T3) -> Unit): Disposable

    /**
     * 订阅单个Fsm字段变化
     * @param id 订阅者ID
     * @param type Fsm字段名称
     * @param callback 回调
     */
    fun <T1> subscribe(id: String, type: String, callback: (T1) -> Unit): Disposable
}
