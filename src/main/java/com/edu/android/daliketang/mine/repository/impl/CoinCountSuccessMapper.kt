/*
 * Maps a successful CoinCount response to a successful Result carrying only its count field.
 */
package com.edu.android.daliketang.mine.repository.impl

import com.edu.android.daliketang.mine.repository.model.CoinCount
import io.reactivex.functions.Function

internal object CoinCountSuccessMapper : Function<CoinCount, Result<Int>> {
    override fun apply(t: CoinCount): Result<Int> = Result.success(t.count)
}
