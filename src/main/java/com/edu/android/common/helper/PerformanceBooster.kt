/*
 * Initializes Jato once with the context, a flag, a LogCallback and two separate single-thread
 * executors, then calls shrinkVM. LogCallback sends Jato's messages to Logger under the "Jato"
 * tag.
 */
package com.edu.android.common.helper

import android.content.Context
import com.bytedance.common.jato.Jato
import com.bytedance.common.jato.a_2
import com.bytedance.common.utility.Logger
import java.util.concurrent.Executors

object PerformanceBooster {
    fun init(context: Context) {
        //Init Jato
        Jato.init(
                context,
                true,
                LogCallback(),
                Executors.newSingleThreadExecutor(),
                Executors.newSingleThreadExecutor()
        )
        Jato.shrinkVM()
    }

    class LogCallback : a_2 {
        override fun a(info: String) {
            Logger.d("Jato", info)
        }

        /**
         * Logs the message at error level, then prints the stack trace if a throwable is given.
         */
        override fun a(
                info: String,
                throwable: Throwable?
        ) {
            Logger.e("Jato", info)
            throwable?.printStackTrace()
        }
    }
}
