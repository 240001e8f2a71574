/*
 * Provides the course detail activity with a lecture list fetcher and the banke_id string from its
 * intent. The abstract module holds no providers itself and delegates to a companion module whose
 * static methods Dagger invokes.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.MyCourseDetailActivity
import com.edu.android.daliketang.mycourse.repository.fetcher.MyKeciListFetcher
import dagger.Module
import dagger.Provides
import javax.inject.Named
import kotlin.jvm.JvmStatic

/**
 * 我的课程详情依赖项
 */
@Module
abstract class MyCourseDetailModule {

    /**
     * JvmStatic on each provider exposes a static method, so Dagger can call it without a
     * companion instance.
     */
    @Module
    companion object MyCourseDetailProvider {

        @ActivityScope
        @Provides
        @JvmStatic
        fun provideMyKeciListFetcher(
            remoteRepository: ApiServiceHolder
        ): MyKeciListFetcher = remoteRepository.getService(MyKeciListFetcher::class.java)

        /**
         * Throws at the non-null assertion if the intent lacks the banke_id extra.
         */
        @ActivityScope
        @Provides
        @Named("banke_id")
        @JvmStatic
        fun provideBankeId(
            activity: MyCourseDetailActivity
        ): String = activity.intent?.getStringExtra("banke_id")!!

    }

}
