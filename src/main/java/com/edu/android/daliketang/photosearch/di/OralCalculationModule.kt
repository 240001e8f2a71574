/*
 * Supplies the two values a NewOralCalculationPracticeActivity was started with, read from its
 * launch intent and bound under the names cursor and searchId for injection within the activity
 * scope.
 */
package com.edu.android.daliketang.photosearch.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.daliketang.photosearch.NewOralCalculationPracticeActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
object OralCalculationModule {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    @ActivityScope
    @Provides
    @Named("cursor")
    fun provideCursor(activity: NewOralCalculationPracticeActivity): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(activity), this, patchRedirect, false, 14720)
        if (result.isSupported) {
            return result.result as Int
        }
        // A missing cursor extra yields 0; the !! throws only when the intent itself is null.
        return activity.intent?.getIntExtra("cursor", 0)!!
    }

    @ActivityScope
    @Provides
    @Named("searchId")
    fun provideSearchId(activity: NewOralCalculationPracticeActivity): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(activity), this, patchRedirect, false, 14719)
        if (result.isSupported) {
            return result.result as String
        }
        // Throws NullPointerException when the intent is null or has no search_id extra, so the
        // activity must always be started with one.
        return activity.intent?.getStringExtra("search_id")!!
    }


}
