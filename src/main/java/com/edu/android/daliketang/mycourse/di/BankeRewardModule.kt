/*
 * Wires RewardActivity's dependencies: two string ids from its launch intent and five fetcher
 * services, all obtained from ApiServiceHolder by interface class. Three of the fetchers come from
 * the v2 package and two from the older repository package. Every binding is @ActivityScope, so
 * within one activity component each id and each fetcher is created once and then reused. The
 * companion object carries @Module, and its providers carry @JvmStatic, so Dagger can call them as
 * static methods of the abstract module.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.reward.RewardActivity
import com.edu.android.daliketang.mycourse.reward.repository.fetcher.BankeRewardFetchFetcher
import com.edu.android.daliketang.mycourse.reward.repository.fetcher.BankeRewardListFetcher
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardExplainV2Fetcher
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardFetchV2Fetcher
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardListV2Fetcher

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
abstract class BankeRewardModule {

    @Module
    companion object {
        @Provides
        @Named
        @ActivityScope
        @JvmStatic
        fun provideBankeId(activity: RewardActivity): String {
            // Throws NullPointerException through !! when the intent has no "banke_id" extra.
            return activity.intent.getStringExtra("banke_id")!!
        }

        @Provides
        @Named
        @ActivityScope
        @JvmStatic
        fun provideXiaobanId(activity: RewardActivity): String {
            // The same rule holds for "xiaoban_id": the activity must be launched with both ids.
            return activity.intent.getStringExtra("xiaoban_id")!!
        }

        @Provides
        @ActivityScope
        @JvmStatic
        fun provideRewardListFetcher(remoteRepository: ApiServiceHolder): BankeRewardListFetcher {
            return remoteRepository.getService(BankeRewardListFetcher::class.java)
        }

        @Provides
        @ActivityScope
        @JvmStatic
        fun provideRewardFetchFetcher(remoteRepository: ApiServiceHolder): BankeRewardFetchFetcher {
            return remoteRepository.getService(BankeRewardFetchFetcher::class.java)
        }

        @Provides
        @ActivityScope
        @JvmStatic
        fun provideRewardListV2Fetcher(remoteRepository: ApiServiceHolder): BankeRewardListV2Fetcher {
            // The v2 fetchers are bound alongside the older pair and do not replace them, so
            // either generation can be injected.
            return remoteRepository.getService(BankeRewardListV2Fetcher::class.java)
        }

        @Provides
        @ActivityScope
        @JvmStatic
        fun provideRewardFetchV2Fetcher(remoteRepository: ApiServiceHolder): BankeRewardFetchV2Fetcher {
            return remoteRepository.getService(BankeRewardFetchV2Fetcher::class.java)
        }

        @Provides
        @ActivityScope
        @JvmStatic
        fun provideRewardExplainV2Fetcher(remoteRepository: ApiServiceHolder): BankeRewardExplainV2Fetcher {
            return remoteRepository.getService(BankeRewardExplainV2Fetcher::class.java)
        }
    }
}
