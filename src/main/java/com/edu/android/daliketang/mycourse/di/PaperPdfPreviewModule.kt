/*
 * Supplies the PDF preview activity with a constant string binding and the url extra from its
 * intent.
 */
package com.edu.android.daliketang.mycourse.di

import com.edu.android.common.depends.ActivityScope
import com.edu.android.daliketang.mycourse.PaperPdfPreviewActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * pdf 预览
 */
@Module
object PaperPdfPreviewModule {

    /**
     * The activity parameter is unused, and the result does not depend on the intent.
     */
    @ActivityScope
    @Provides
    @Named("empty_string")
    fun provideEmpty(activity: PaperPdfPreviewActivity): String = ""

    @ActivityScope
    @Provides
    @Named("url")
    fun provideUrl(activity: PaperPdfPreviewActivity): String = activity.intent?.getStringExtra("url")!!

}
