/*
 * Exposes a KeshiDetailActivity's launch parameters and its detail fetcher to Dagger, with every
 * provider activity-scoped so one value serves the whole activity graph. Five string ids and one
 * boolean flag are read from intent extras under fixed keys, so the launching code must set every
 * string key or its provider throws.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.KeshiDetailActivity
import com.edu.android.daliketang.mycourse.repository.fetcher.KeshiDetailFetcher
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
object KeshiDetailModule {
    @ActivityScope
    @Provides
    @Named
    fun provideBankeId(activity: KeshiDetailActivity): String {
        // The !! throws a NullPointerException when the intent or the extra is null.
        return activity.intent?.getStringExtra("banke_id")!!
    }

    @ActivityScope
    @Provides
    @Named
    fun provideKeshiId(activity: KeshiDetailActivity): String {
        return activity.intent?.getStringExtra("keshi_id")!!
    }

    @ActivityScope
    @Provides
    @Named
    fun provideKeciId(activity: KeshiDetailActivity): String {
        return activity.intent?.getStringExtra("keci_id")!!
    }

    @ActivityScope
    @Provides
    @Named
    fun provideXiaobanId(activity: KeshiDetailActivity): String {
        return activity.intent?.getStringExtra("xiaoban_id")!!
    }

    @ActivityScope
    @Provides
    @Named
    fun provideLessonId(activity: KeshiDetailActivity): String {
        return activity.intent?.getStringExtra("lesson_id")!!
    }

    @ActivityScope
    @Provides
    @Named
    fun provideIsQaClass(activity: KeshiDetailActivity): Boolean {
        // A missing flag yields false; the !! only fails when the intent itself is null.
        return activity.intent?.getBooleanExtra("is_qaclass", false)!!
    }

    @ActivityScope
    @Provides
    fun provideKeshiDetailFetcher(remoteRepository: ApiServiceHolder): KeshiDetailFetcher {
        return remoteRepository.getService(KeshiDetailFetcher::class.java)
    }
}
