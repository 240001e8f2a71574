/*
 * Produces filter data from the remote fetcher first and uses the local one only when the remote
 * yields nothing. A remote error is turned into an empty stream, so it also leads to the local
 * fetch. A local error ends as a fixed response with an empty bundle. If the remote emits
 * anything, the local fetcher is never subscribed.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.main

import com.bytedance.jedi.model.request.IdentityRequestModel
import com.ss.android.ugc.aweme.filter.repository.api.util.getEmptyBundle
import com.ss.android.ugc.aweme.filter.repository.internal.FilterDataModel
import com.ss.android.ugc.aweme.filter.repository.internal.FilterDataResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

class FilterRepository(private val localFetcher: FilterDataModel, private val remoteFetcher: FilterDataModel)
    : IdentityRequestModel<FilterDataResponse>(), FilterDataModel {

    // Remote data; falls back to the local data when the remote one yields nothing.
    override fun execute(): Observable<FilterDataResponse> =
        remoteFetcher.request()
            .onErrorResumeNext(EmptyOnError)
            .switchIfEmpty(localFetcher.request().onErrorResumeNext(LocalFallbackOnError))

    /**
     * Turns a remote failure into an immediate completion with no items, which is what triggers
     * switchIfEmpty.
     */
    private object EmptyOnError : Function<Throwable, Observable<FilterDataResponse>> {
        override fun apply(t: Throwable) = Observable.empty<FilterDataResponse>()
    }

    /**
     * A local failure becomes one FilterDataResponse carrying getEmptyBundle() and true, so the
     * stream completes instead of erroring.
     */
    private object LocalFallbackOnError : Function<Throwable, Observable<FilterDataResponse>> {
        override fun apply(t: Throwable) = Observable.just(FilterDataResponse(getEmptyBundle(), true))
    }
}
