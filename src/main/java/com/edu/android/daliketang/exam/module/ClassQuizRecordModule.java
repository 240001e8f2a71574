/*
 * Declares a Dagger Android subcomponent, held in ActivityScope, that injects
 * ClassQuizRecordActivity; the module itself declares no bindings.
 */
package com.edu.android.daliketang.exam.module;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.exam.activity.ClassQuizRecordActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * 随堂测历史记录module
 */
@Module
public abstract class ClassQuizRecordModule {

    @Subcomponent
    @ActivityScope
    public interface ClassQuizRecordSubcomponent extends AndroidInjector<ClassQuizRecordActivity> {
        /**
         * Dagger generates this factory, which builds a subcomponent for each activity instance it
         * is asked to inject.
         */
        @Subcomponent.Factory
        interface ClassQuizRecordSubcomponentFactory extends AndroidInjector.Factory<ClassQuizRecordActivity> {
        }
    }

}
