/*
 * Declares a Dagger Android subcomponent, held in ActivityScope, that injects ExamWaitActivity;
 * the module itself declares no bindings.
 */
package com.edu.android.daliketang.exam.module;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.exam.activity.ExamWaitActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * 考试等待页
 */
@Module
public abstract class ExamWaitActivityModule {

    @Subcomponent
    @ActivityScope
    public interface ExamWaitActivitySubcomponent extends AndroidInjector<ExamWaitActivity> {
        /**
         * Dagger generates this factory, which builds a subcomponent for each activity instance it
         * is asked to inject.
         */
        @Subcomponent.Factory
        interface ExamWaitActivitySubcomponentFactory extends AndroidInjector.Factory<ExamWaitActivity> {
        }
    }

}
