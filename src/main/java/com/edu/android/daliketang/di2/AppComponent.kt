package com.edu.android.daliketang.di2

import com.edu.android.common.depends.Graph
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.mycourse.di.MyCoursesFragmentModule
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.daliketang.study.api.StudyApiModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Component(modules = [AndroidSupportInjectionModule::class, StudyApiModule::class, MainActivityModule::class,
    MyCoursesFragmentModule::class])
@Singleton
interface AppComponent : Graph , CourseProvider2{
    /**
     * The EduApplication passed to application() is bound into the graph; build() throws if it was
     * never set.
     */
    @Component.Builder
    interface AppComponentBuilder {
        @BindsInstance
        fun application(application: EduApplication): AppComponentBuilder

        fun build(): AppComponent
    }

    fun inject(application: EduApplication)

}
