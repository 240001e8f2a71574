// Stand-in for the tools SDK's mob bus dispatcher (com.ss.android.ugc.tools.mob.bus), outside code that can't be had:
// the bus posts and forwards its report events on one thread of its own, so they keep their order.
package com.ss.android.ugc.tools.mob.bus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

private val dispatcher: CoroutineDispatcher by lazy {
    Executors.newSingleThreadExecutor { Thread(it, "mob-bus").apply { isDaemon = true } }.asCoroutineDispatcher()
}

fun mobBusDispatcher(): CoroutineDispatcher = dispatcher
