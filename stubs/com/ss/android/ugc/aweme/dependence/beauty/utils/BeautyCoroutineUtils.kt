// Stand-in for the beauty SDK's coroutine helpers (com.ss.android.ugc.aweme.dependence.beauty.utils), outside code that
// can't be had: the dispatcher the beauty pieces run their work on (the coroutines IO dispatcher).
package com.ss.android.ugc.aweme.dependence.beauty.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object BeautyCoroutineUtils {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** the main thread's context */
    fun mainContext(): CoroutineContext = Dispatchers.Main
}
