/*
 * Supplies a shared no-argument predicate that returns true on every call.
 */
package com.ss.android.ugc.aweme.sticker.panel.auto

internal object AlwaysTrue : () -> Boolean {
    override fun invoke() = true
}
