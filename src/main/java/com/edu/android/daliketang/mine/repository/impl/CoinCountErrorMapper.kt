/*
 * Wraps a stream error into a failed Result<Int> holding that Throwable.
 */
package com.edu.android.daliketang.mine.repository.impl

import io.reactivex.functions.Function

internal object CoinCountErrorMapper : Function<Throwable, Result<Int>> {
    override fun apply(t: Throwable): Result<Int> = Result.failure(t)
}
