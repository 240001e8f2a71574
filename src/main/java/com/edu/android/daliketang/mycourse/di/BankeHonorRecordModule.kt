/*
 * Builds the activity-scoped bindings for HonorRecordActivity: three intent extras (the banke id,
 * the caller's own rank as a Parcelable BankeHonorRankDetail, and the honor name) plus a
 * BankeHonorRecordFetcher from ApiServiceHolder. Each extra is unwrapped with !!, so starting the
 * activity without any one of them fails during injection.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.honor.HonorRecordActivity
import com.edu.android.daliketang.mycourse.honor.repository.fetcher.BankeHonorRecordFetcher
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
abstract class BankeHonorRecordModule {

    @Module
    companion object {
        @Provides
        @Named
        @ActivityScope
        @JvmStatic
        fun provideBankeId(activity: HonorRecordActivity): String {
            return activity.intent.getStringExtra("banke_id")!!
        }

        @Provides
        @Named
        @ActivityScope
        @JvmStatic
        fun provideMyRank(activity: HonorRecordActivity): BankeHonorRankDetail {
            // getParcelableExtra must find a BankeHonorRankDetail under "my_rank"; if that extra
            // is missing, !! throws NullPointerException.
            return activity.intent.getParcelableExtra<BankeHonorRankDetail>("my_rank")!!
        }

        @Provides
        @Named
        @ActivityScope
        @JvmStatic
        fun provideHonorName(activity: HonorRecordActivity): String {
            return activity.intent.getStringExtra("honor_name")!!
        }

        @Provides
        @ActivityScope
        @JvmStatic
        fun provideHonorRecordFetcher(remoteRepository: ApiServiceHolder): BankeHonorRecordFetcher {
            return remoteRepository.getService(BankeHonorRecordFetcher::class.java)
        }
    }

}
