/*
 * Runs a callback on the main thread in a fresh MainScope, optionally after a delay, and returns
 * the launched Job.
 */
package com.bytedance.em.lib.extensions

import android.content.Context
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 在UI线程执行任务
 */
fun <T : Context> T.runOnUiThread(f: (context: T) -> Unit) =
    MainScope().launch {
        f(this@runOnUiThread)
    }

/**
 * 延迟一段时间到UI线程执行任务
 */
fun Context.runOnUiThreadDelay(delayTime: Int, f: Context.() -> Unit) =
    MainScope().launch {
        // The delay is in milliseconds, and zero or a negative value does not wait.
        delay(delayTime.toLong())
        f(this@runOnUiThreadDelay)
    }
