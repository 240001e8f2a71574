/*
 * Declares a lazily created SobotInitParamFetcher, obtained from the global ApiServiceHolder only
 * when the value is first read.
 */
package com.edu.android.daliketang.mine.repository.impl

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mine.repository.fetcher.SobotInitParamFetcher

internal object SobotInitParamRepository {

    private val fetcherLazy = lazy {
        ApiServiceHolder.getInstance().getService(SobotInitParamFetcher::class.java)
    }
}
