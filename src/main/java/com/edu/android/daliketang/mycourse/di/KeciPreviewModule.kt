/*
 * Gives KeciPreviewInfoActivity its preview id and preview template id from the launch intent,
 * plus a KeciPreviewFetcher from ApiServiceHolder, all activity-scoped.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.KeciPreviewInfoActivity
import com.edu.android.daliketang.mycourse.repository.fetcher.KeciPreviewFetcher

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
object KeciPreviewModule {


    @Provides
    @Named
    @ActivityScope
    fun providePreviewId(activity: KeciPreviewInfoActivity): String {
        return activity.intent?.getStringExtra("preview_id")!!
    }

    @Provides
    @Named
    @ActivityScope
    fun providePreviewTemplateId(activity: KeciPreviewInfoActivity): String {
        // Both extras are required: !! turns an absent "preview_template_id" or a null intent into
        // NullPointerException at injection time.
        return activity.intent?.getStringExtra("preview_template_id")!!
    }


    @Provides
    @ActivityScope
    fun provideKeciPreviewFetcher(remoteRepository: ApiServiceHolder): KeciPreviewFetcher {
        return remoteRepository.getService(KeciPreviewFetcher::class.java)
    }
}
