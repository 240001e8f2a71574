/*
 * Declares a Dagger Android subcomponent, held in FragmentScope, that injects ExamWaitFragment;
 * the module itself declares no bindings.
 */
package com.edu.android.daliketang.exam.module;

import com.edu.android.common.depends.FragmentScope;
import com.edu.android.daliketang.exam.fragment.ExamWaitFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * 考试等待Fragment
 */
@Module
public abstract class ExamWaitFragmentModule {

    @Subcomponent
    @FragmentScope
    public interface ExamWaitFragmentSubcomponent extends AndroidInjector<ExamWaitFragment> {
        /**
         * Dagger generates this factory, which builds a subcomponent for each fragment instance it
         * is asked to inject.
         */
        @Subcomponent.Factory
        interface ExamWaitFragmentSubcomponentFactory extends AndroidInjector.Factory<ExamWaitFragment> {
        }
    }

}
