/*
 * Context extensions that run a block on the main thread by launching a GlobalScope coroutine on
 * Dispatchers.Main, the second waiting first.
 */
package com.bytedance.em.lib.extensions

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Context扩展UI线程
 */
inline fun Context.runOnUiThread(crossinline f: Context.() -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        f()
    }
}

/**
 *
 * @delayTime 延时时间ms
 */
inline fun Context.runOnUiThreadDelay(delayTime: Int, crossinline f: Context.() -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        // Suspends without blocking the main thread; zero or negative values run the block without
        // waiting.
        delay(delayTime.toLong())
        f()
    }
}
