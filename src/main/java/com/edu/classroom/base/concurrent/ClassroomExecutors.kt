/*
 * Lazily creates one single-thread executor, whose thread is named "classroom-single-thread", and
 * a coroutine dispatcher built from it. Each getter first asks PatchProxy with
 * changeQuickRedirect, and uses its lazy value only when that result is not supported.
 */
package com.edu.classroom.base.concurrent

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

private val executorHolder = lazy {
    Executors.newSingleThreadExecutor {
        Thread(it, "classroom-single-thread")
    }
}

/**
 * Built from getExecutor() on first access, so it wraps whatever that call returns then, normally
 * the single thread above.
 */
private val dispatcherHolder = lazy {
    getExecutor().asCoroutineDispatcher()
}

fun getExecutor(): Executor {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), null, changeQuickRedirect, true, 23276)
    return (if (result.isSupported) result.result else executorHolder.value) as Executor
}

fun getDispatcher(): CoroutineDispatcher {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), null, changeQuickRedirect, true, 23277)
    return (if (result.isSupported) result.result else dispatcherHolder.value) as CoroutineDispatcher
}
