/*
 * Supplies KeciPreviewResultActivity with its preview id, read from the launch intent, and a
 * KeciPreviewFetcher built by ApiServiceHolder, both cached for the activity scope.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.KeciPreviewResultActivity
import com.edu.android.daliketang.mycourse.repository.fetcher.KeciPreviewFetcher
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
object PreviewDataModule {

    @ActivityScope
    @Provides
    @Named
    fun providePreviewId(activity: KeciPreviewResultActivity): String {
        // Throws a NullPointerException if the intent lacks a preview_id extra.
        return activity.intent?.getStringExtra("preview_id")!!
    }

    @ActivityScope
    @Provides
    fun provideKeciPreviewFetcher(remoteRepository: ApiServiceHolder): KeciPreviewFetcher {
        return remoteRepository.getService(KeciPreviewFetcher::class.java)
    }
}
