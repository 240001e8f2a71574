/*
 * Binds one PhotoSearchFetcher per singleton component, created by ApiServiceHolder from the
 * fetcher interface. The provider sits in a companion module marked @JvmStatic, so Dagger can call
 * it without an instance of the abstract outer module.
 */
package com.edu.android.daliketang.photosearch.di

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.photosearch.base.api.PhotoSearchFetcher
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class PhotoSearchModule {

    @Module
    companion object SearchFetcherModule {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        @Singleton
        @Provides
        @JvmStatic
        fun provideFetcher(
            remoteRepository: ApiServiceHolder,
        ): PhotoSearchFetcher {
            val result = PatchProxy.proxy(arrayOf<Any?>(remoteRepository), this, patchRedirect, false, 14732)
            if (result.isSupported) {
                return result.result as PhotoSearchFetcher
            }
            // Unless a patch takes the call, this runs once per component and every later
            // injection reuses the same fetcher.
            return remoteRepository.getService(PhotoSearchFetcher::class.java)
        }
    }


}
