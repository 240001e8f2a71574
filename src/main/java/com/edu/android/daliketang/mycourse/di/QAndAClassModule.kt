/*
 * Wires the question and answer class activity with a class list fetcher from the shared API
 * service holder and the banke_id extra. It follows the same layout as the course detail module:
 * the providers live in a companion module as static methods.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.QAndAClassActivity
import com.edu.android.daliketang.mycourse.repository.fetcher.QaClassListFetcher
import dagger.Module
import dagger.Provides
import javax.inject.Named
import kotlin.jvm.JvmStatic

@Module
abstract class QAndAClassModule {

    @Module
    companion object QAndAClassProvider {

        /**
         * The fetcher instance is whatever ApiServiceHolder.getService returns for
         * QaClassListFetcher.
         */
        @ActivityScope
        @Provides
        @JvmStatic
        fun provideQaClassListFetcher(
            remoteRepository: ApiServiceHolder
        ): QaClassListFetcher = remoteRepository.getService(QaClassListFetcher::class.java)

        /**
         * The intent is read without a safe call, so a missing banke_id extra throws at the
         * assertion rather than yielding null.
         */
        @ActivityScope
        @Provides
        @Named(value = "banke_id")
        @JvmStatic
        fun provideBankeId(
            activity: QAndAClassActivity
        ): String = activity.intent.getStringExtra("banke_id")!!

    }

}
