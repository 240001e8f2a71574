/*
 * Provides the honor-rank screen's Dagger graph with two activity-scoped bindings: the banke id
 * taken from the launching HonorRankActivity's intent, and a BankeHonorRankFetcher obtained from
 * ApiServiceHolder.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.honor.HonorRankActivity
import com.edu.android.daliketang.mycourse.honor.repository.fetcher.BankeHonorRankFetcher

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
abstract class BankeHonorRankModule {

    @Module
    companion object {

        @Provides
        @Named
        @ActivityScope
        @JvmStatic
        fun provideBankeId(activity: HonorRankActivity): String {
            // If the intent has no "banke_id" extra, !! throws NullPointerException, so the
            // activity must be started with it.
            return activity.intent.getStringExtra("banke_id")!!
        }

        @Provides
        @ActivityScope
        @JvmStatic
        fun provideHonorRankFetcher(remoteRepository: ApiServiceHolder): BankeHonorRankFetcher {
            return remoteRepository.getService(BankeHonorRankFetcher::class.java)
        }
    }

}
