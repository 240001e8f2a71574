/*
 * Gives the PDF preview activity its url and an optional course ware id, both read from intent
 * extras.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.daliketang.mycourse.PdfPreviewActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * pdf 预览依赖项
 */
@Module
object PdfPreviewModule {

    @ActivityScope
    @Provides
    @Named("course_ware_id")
    fun provideCourseWareId(activity: PdfPreviewActivity): String {
        val courseWareId = activity.intent?.getStringExtra("course_ware_id")
        // A missing or empty course_ware_id extra yields an empty string instead of throwing,
        // unlike url, which fails at the non-null assertion when absent.
        return if (courseWareId.isNullOrEmpty()) "" else courseWareId!!
    }

    @ActivityScope
    @Provides
    @Named("url")
    fun provideUrl(activity: PdfPreviewActivity): String = activity.intent?.getStringExtra("url")!!

}
