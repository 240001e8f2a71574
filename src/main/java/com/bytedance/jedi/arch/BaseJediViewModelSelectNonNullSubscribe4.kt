/*
 * Wraps a subscriber so that null values are dropped and only non-null values are passed on to it.
 */
package com.bytedance.jedi.arch

internal class BaseJediViewModelSelectNonNullSubscribe4(
    private val subscriber: (value: Any) -> Unit
) :
    Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        if (it == null) {
            return
        }
        subscriber(
            it
        )
    }
}
