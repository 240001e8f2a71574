/*
 * Holds the executor used for background list diffing and keeps one shared instance of it. The
 * Builder takes an optional executor, and build() supplies a two-thread fixed pool if none was
 * set. initialize() stores the result so that getClivia() can return it; getClivia() fails on the
 * unset lateinit property if initialize() has not run first.
 */
package com.android.clivia

import android.annotation.SuppressLint
import android.util.Log
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class Clivia private constructor(builder: Builder) {
    private val executor = builder.diffExecutor

    fun getExecutor() = executor

    class Builder {
        internal lateinit var diffExecutor: Executor

        fun setBackgroundThreadExecutor(executor: Executor): Builder {
            diffExecutor = executor
            return this
        }

        @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
        fun build(): Clivia {
            // Fall back to a small pool when no diff executor was supplied
            if (!::diffExecutor.isInitialized) {
                diffExecutor = Executors.newFixedThreadPool(2)
            }
            return Clivia(this)
        }
    }

    companion object {
        private lateinit var clivia: Clivia

        @JvmStatic
        fun initialize(clivia: Clivia) {
            // A second call only logs a warning, and the new instance still replaces the old one.
            if (this::clivia.isInitialized) {
                Log.w("Clivia", "Clivia has already initialized.")
            }
            this.clivia = clivia
        }

        @JvmStatic
        fun getClivia(): Clivia = clivia
    }
}
