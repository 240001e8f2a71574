/*
 * Supplies the course material activity with a fetcher service and two string ids read from its
 * launching intent. Each id provider throws a NullPointerException at the non-null assertion when
 * the intent or its extra is missing, so the activity must be started with both extras.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.CourseMaterialActivity
import com.edu.android.daliketang.mycourse.repository.fetcher.CourseMaterialListFetcher
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * 课程资料依赖项
 */
@Module
object CourseMaterialModule {
    @ActivityScope
    @Provides
    fun provideCourseMaterialListFetcher(
        remoteRepository: ApiServiceHolder
    ): CourseMaterialListFetcher = remoteRepository.getService(CourseMaterialListFetcher::class.java)

    /**
     * The binding is named banke_id, but the value comes from the extra keyed bankeid.
     */
    @ActivityScope
    @Provides
    @Named("banke_id")
    fun provideBankeId(activity: CourseMaterialActivity): String = activity.intent?.getStringExtra("bankeid")!!

    /**
     * The binding is named node_id, but the value comes from the extra keyed nodeid.
     */
    @ActivityScope
    @Provides
    @Named("node_id")
    fun provideNodeId(activity: CourseMaterialActivity): String = activity.intent?.getStringExtra("nodeid")!!

}
