/*
 * Answers every live keci list request with a response holding an empty list and null. It ignores
 * the banke id and makes no network call.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.model.LiveKeciListResponse

class EmptyLiveKeciListSource {

    suspend fun getLiveKeciList(bankeId: String): LiveKeciListResponse {
        return LiveKeciListResponse(emptyList(), null)
    }

}
