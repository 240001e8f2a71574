/*
 * Declares KeciDetailActivity's bindings as a Kotlin object module: the banke, keci and
 * period-exam ids from the activity intent, and a KeciDetailFetcher from ApiServiceHolder. Each
 * binding is cached per activity scope.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.KeciDetailActivity
import com.edu.android.daliketang.mycourse.repository.fetcher.KeciDetailFetcher

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
object KeciDetailModule2 {


    @Provides
    @Named
    @ActivityScope
    fun provideBankeId(activity: KeciDetailActivity): String {
        // The safe call tolerates a null intent only until !!, so either a missing intent or a
        // missing extra ends in NullPointerException.
        return activity.intent?.getStringExtra("banke_id")!!
    }

    @Provides
    @Named
    @ActivityScope
    fun provideKeciId(activity: KeciDetailActivity): String {
        return activity.intent?.getStringExtra("keci_id")!!
    }

    @Provides
    @Named
    @ActivityScope
    fun providePeriodExamId(activity: KeciDetailActivity): String {
        return activity.intent?.getStringExtra("period_exam_id")!!
    }


    @Provides
    @ActivityScope
    fun provideKeciDetailFetcher(remoteRepository: ApiServiceHolder): KeciDetailFetcher {
        return remoteRepository.getService(KeciDetailFetcher::class.java)
    }
}
