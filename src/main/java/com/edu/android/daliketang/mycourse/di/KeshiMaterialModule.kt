/*
 * Builds the per-activity bindings for a lesson material screen: a material list fetcher obtained
 * from the shared API service holder, plus four named string ids taken from the activity's intent
 * extras.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.KeshiMaterialActivity
import com.edu.android.daliketang.mycourse.repository.fetcher.MaterialListFetcher
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
object KeshiMaterialModule {

    /**
     * The fetcher is not constructed here; it is whatever ApiServiceHolder.getService returns for
     * this interface type.
     */
    @ActivityScope
    @Provides
    fun provideMaterialListFetcher(
        remoteRepository: ApiServiceHolder
    ): MaterialListFetcher = remoteRepository.getService(MaterialListFetcher::class.java)

    /**
     * The qualifier and the extra key differ here: bankeid names the binding and banke_id is the
     * extra, so injection sites must use bankeid.
     */
    @ActivityScope
    @Provides
    @Named(value = "bankeid")
    fun provideBankeId(activity: KeshiMaterialActivity): String = activity.intent?.getStringExtra("banke_id")!!

    @ActivityScope
    @Provides
    @Named(value = "keshiid")
    fun provideKeshiId(activity: KeshiMaterialActivity): String = activity.intent?.getStringExtra("keshi_id")!!

    /**
     * A missing lesson_id extra throws at the non-null assertion, as it does for every id in this
     * module.
     */
    @ActivityScope
    @Provides
    @Named(value = "lessonId")
    fun provideLessonId(activity: KeshiMaterialActivity): String = activity.intent?.getStringExtra("lesson_id")!!

    @ActivityScope
    @Provides
    @Named(value = "keci_id")
    fun provideKeciId(activity: KeshiMaterialActivity): String = activity.intent?.getStringExtra("keci_id")!!

}
