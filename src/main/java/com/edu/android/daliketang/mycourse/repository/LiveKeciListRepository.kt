package com.edu.android.daliketang.mycourse.repository

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.fetcher.LiveKeciListFetcher
import com.edu.android.daliketang.mycourse.repository.model.LiveKeciListResponse
import io.reactivex.Single

object LiveKeciListRepository {
    fun getLiveKeciList(): Single<LiveKeciListResponse> {
        // The main screen's check asks for every live lesson of the user, so no keci id is given.
        return ApiServiceHolder.getInstance().getService(LiveKeciListFetcher::class.java).getLiveTabInfo("")
    }
}
