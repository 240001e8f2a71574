package com.edu.classroom.message.fsm

import androidx.lifecycle.LiveData
import io.reactivex.disposables.Disposable

/**
 * 基于LiveData的Fsm状态订阅
 */
interface FsmLiveEventSource {

    /**
     * 订阅单个Fsm字段变化
     * @param id 订阅者ID
     * @param type Fsm字段名称
     * @param callback 回调
     */
    fun <A> subscribe(id: String, type: String, callback: (A) -> Unit): Disposable

    /**
     * 订阅两个Fsm字段变化
     * @param id 订阅者ID
     * @param type1 Fsm字段名称
     * @param type2 Fsm字段名称
     * @param callback 回调
     */
    fun <A, B> subscribe(id: String, type1: String, type2: String, callback: (A, B) -> Unit): Disposable

    /**
     * Exposes field state as LiveData of String, next to the callback-based subscriptions.
     */
    val liveState: LiveData<String>

    // The group id this source holds, under the name the chat manager reads it by.
    fun groupIdLiveData(): LiveData<String> = liveState
}
