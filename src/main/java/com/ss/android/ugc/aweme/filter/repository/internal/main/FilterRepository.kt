package com.ss.android.ugc.aweme.filter.repository.internal.main

import com.bytedance.jedi.model.request.e
import com.ss.android.ugc.aweme.filter.repository.api.util.emptyBundle
import com.ss.android.ugc.aweme.filter.repository.internal.FilterDataModel
import com.ss.android.ugc.aweme.filter.repository.internal.FilterDataResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

class FilterRepository(private val localFetcher: FilterDataModel, private val remoteFetcher: FilterDataModel)
    : e<FilterDataResponse>(), FilterDataModel {

    // Remote data; falls back to the local data when the remote one yields nothing.
    override fun b(): Observable<FilterDataResponse> =
        remoteFetcher.request()
            .l(EmptyOnError)
            .e(localFetcher.request().l(LocalFallbackOnError))

    /**
     * The Throwable is dropped, and a remote failure is never rethrown to callers.
     */
    private object EmptyOnError : Function<Throwable, Observable<FilterDataResponse>> {
        override fun apply(t: Throwable) = Observable.b<FilterDataResponse>()
    }

    /**
     * A local error becomes a FilterDataResponse of emptyBundle and true, and the Throwable is
     * dropped.
     */
    private object LocalFallbackOnError : Function<Throwable, Observable<FilterDataResponse>> {
        override fun apply(t: Throwable) = Observable.a(FilterDataResponse(emptyBundle, true))
    }
}
