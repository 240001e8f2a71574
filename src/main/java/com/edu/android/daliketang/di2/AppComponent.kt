/*
 * Declares the application-wide Dagger component. It is built once with the EduApplication
 * instance and then used to inject that application. Through the listed modules it supplies the
 * screen injectors and API bindings. The builder binds the application into the graph, build()
 * produces the component, and inject() fills the application's @Inject members. Because the
 * interface also extends Graph and CourseProvider2, any abstract methods on those interfaces
 * become provision methods that the generated component implements from the same bindings.
 */
package com.edu.android.daliketang.di2

import com.edu.android.common.depends.Graph
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.mycourse.di.MyCoursesFragmentModule
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.daliketang.study.api.StudyApiModule
import com.edu.android.daliketang.exam.module.ClassQuizRecordModule
import com.edu.android.daliketang.exam.module.ExamWaitActivityModule
import com.edu.android.daliketang.mine.di.MineFragmentModule
import com.edu.android.daliketang.mine.di.MyGoldActivityModule
import com.edu.android.daliketang.mycourse.di.CourseMaterialModule2
import com.edu.android.daliketang.mycourse.di.HonorRankModule
import com.edu.android.daliketang.mycourse.di.HonorRecordModule
import com.edu.android.daliketang.mycourse.di.KeciDetailModule
import com.edu.android.daliketang.mycourse.di.KeciPreviewInfoModule
import com.edu.android.daliketang.mycourse.di.KeciPreviewResultModule
import com.edu.android.daliketang.mycourse.di.KeshiDetailActivityModule
import com.edu.android.daliketang.mycourse.di.KeshiMaterialActivityModule
import com.edu.android.daliketang.mycourse.di.LiveKeciFragmentModule
import com.edu.android.daliketang.mycourse.di.MyCourseDetailActivityModule
import com.edu.android.daliketang.mycourse.di.PaperPdfPreviewActivityModule
import com.edu.android.daliketang.mycourse.di.PdfPreviewActivityModule
import com.edu.android.daliketang.mycourse.di.QAndAClassActivityModule
import com.edu.android.daliketang.mycourse.di.RewardActivityModule
import com.edu.android.daliketang.mycourse.di.RewardV2ActivityModule
import com.edu.android.daliketang.photosearch.di.MyQuestionCardContainerModule
import com.edu.android.daliketang.photosearch.di.MyQuestionItemModule
import com.edu.android.daliketang.photosearch.di.OralCalcPracticeModule
import com.edu.android.daliketang.photosearch.di.PhotoMarkResultModule
import com.edu.android.daliketang.photosearch.di.PhotoSubmitModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * AndroidSupportInjectionModule supplies the injector maps that dagger.android reads when an
 * activity or fragment is injected. Every other module listed here is installed into this one
 * graph, so their bindings can depend on each other and on the bound application.
 */
@Component(modules = [AndroidSupportInjectionModule::class, StudyApiModule::class, MainActivityModule::class,
    MyCoursesFragmentModule::class,
    // the screens' subcomponents (DaggerAppComponent's separate block)
    MineFragmentModule::class, MyGoldActivityModule::class, MyCourseDetailActivityModule::class, KeciDetailModule::class, KeciPreviewInfoModule::class, KeciPreviewResultModule::class,
    KeshiMaterialActivityModule::class, CourseMaterialModule2::class, QAndAClassActivityModule::class,
    PdfPreviewActivityModule::class, PaperPdfPreviewActivityModule::class, HonorRankModule::class, HonorRecordModule::class,
    RewardActivityModule::class, RewardV2ActivityModule::class, ExamWaitActivityModule::class, LiveKeciFragmentModule::class,
    KeshiDetailActivityModule::class, ClassQuizRecordModule::class, OralCalcPracticeModule::class, PhotoSubmitModule::class,
    PhotoMarkResultModule::class, MyQuestionCardContainerModule::class, MyQuestionItemModule::class])
@Singleton
interface AppComponent : Graph , CourseProvider2{
    /**
     * Dagger generates this builder. Its build() throws IllegalStateException if application() was
     * not called first, because the bound instance is required.
     */
    @Component.Builder
    interface AppComponentBuilder {
        @BindsInstance
        fun application(application: EduApplication): AppComponentBuilder

        fun build(): AppComponent
    }

    fun inject(application: EduApplication)

}
