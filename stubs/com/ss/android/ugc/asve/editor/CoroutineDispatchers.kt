// Stand-in for the recorder SDK's coroutine dispatchers (com.ss.android.ugc.asve.editor.CoroutineDispatchers), outside
// code that can't be had: the thumbnail pieces' main-thread dispatcher is the coroutines library's main dispatcher.
package com.ss.android.ugc.asve.editor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineDispatchers {
    val main: CoroutineDispatcher
        get() = Dispatchers.Main
}
