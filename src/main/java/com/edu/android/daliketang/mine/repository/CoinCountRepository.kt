/*
 * Exposes the coin count as a Single emitting a Result of Int.
 */
package com.edu.android.daliketang.mine.repository

import io.reactivex.Single

interface CoinCountRepository {
    fun getCoinCount(): Single<Result<Int>>
}
