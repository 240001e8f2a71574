/*
 * Fetches the live keci list for one keci id and holds it as a single response. The service comes
 * from the shared ApiServiceHolder instance, and loadData suspends on the call's await() until the
 * response arrives.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.lifecycle.MutableLiveData
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.fetcher.LiveKeciListFetcher
import com.edu.android.daliketang.mycourse.repository.model.LiveKeciListResponse

class MyLiveKeciViewModel(private val keciId: String) : CoroutineViewModel<LiveKeciListResponse>() {

    // Loading starts before the live data and the source below are created.
    init {
        load()
    }

    private val liveKeciLiveData = MutableLiveData<LiveKeciListResponse>()
    /**
     * The service is resolved once per view model, looked up from the holder by the fetcher
     * interface.
     */
    private val repo = ApiServiceHolder.getInstance().getService(LiveKeciListFetcher::class.java)

    override val liveData: MutableLiveData<LiveKeciListResponse>
        get() = liveKeciLiveData

    override suspend fun loadData(): LiveKeciListResponse {
        return repo.getLiveKeciListAsync(keciId).await()
    }

}
