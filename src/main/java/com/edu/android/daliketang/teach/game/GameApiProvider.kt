/*
 * Gets a GameFetcherApi from ApiServiceHolder the first time api is read, then returns that same
 * instance on every later read.
 */
package com.edu.android.daliketang.teach.game

import com.edu.android.common.api.ApiServiceHolder

class GameApiProvider {
    private val apiLazy: Lazy<GameFetcherApi> = lazy {
        ApiServiceHolder.getInstance().getService(GameFetcherApi::class.java)
    }
    val api: GameFetcherApi
        get() = apiLazy.value
}
