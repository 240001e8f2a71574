/*
 * A shared Rx error consumer that takes any Throwable and discards it.
 */
package com.edu.android.daliketang.videohomework.question.viewmodel

import io.reactivex.functions.Consumer

internal object DeleteErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = ignore(t)
    private fun ignore(t: Throwable) { }
}
