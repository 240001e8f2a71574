package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.model.LiveKeciListResponse
import io.reactivex.Single

object LiveKeciListRepository {
    fun getLiveKeciList(): Single<LiveKeciListResponse> {
        // Always fails at once, and subscribers get this error with no request.
        return Single.error(Exception("out of use"))
    }
}
