/*
 * Supplies the activity's launch values to Dagger: three string ids and an integer type, each read
 * from the VideoHomeworkContentActivity intent extras. Every provider first asks PatchProxy, and
 * if the returned result reports isSupported, that result is returned in place of the intent
 * lookup. Because each provider is @ActivityScope, each value is read once per scoped component
 * and then reused.
 */
package com.edu.android.daliketang.videohomework.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.daliketang.videohomework.VideoHomeworkContentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
object VideoHomeworkContentModule {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @Provides
    @Named
    @ActivityScope
    fun provideBankeId(activity: VideoHomeworkContentActivity): String {
        val result = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 16407)
        if (result.isSupported) {
            return result.result as String
        }
        // Throws NullPointerException when the activity has no intent or the "banke_id" extra is
        // absent, so whoever starts the activity has to set it; the keci and exam providers below
        // follow the same rule.
        return activity.intent?.getStringExtra("banke_id")!!
    }

    @Provides
    @Named
    @ActivityScope
    fun provideKeciId(activity: VideoHomeworkContentActivity): String {
        val result = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 16408)
        if (result.isSupported) {
            return result.result as String
        }
        return activity.intent?.getStringExtra("keci_id")!!
    }

    @Provides
    @Named
    @ActivityScope
    fun provideExamId(activity: VideoHomeworkContentActivity): String {
        val result = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 16409)
        if (result.isSupported) {
            return result.result as String
        }
        return activity.intent?.getStringExtra("exam_id")!!
    }

    @Provides
    @Named
    @ActivityScope
    fun provideType(activity: VideoHomeworkContentActivity): Int {
        val result = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 16410)
        if (result.isSupported) {
            return result.result as Int
        }
        // Unlike the string ids, a missing "type" extra yields 0. Here the !! throws only when the
        // intent itself is null.
        return activity.intent?.getIntExtra("type", 0)!!
    }
}
