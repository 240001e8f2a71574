/*
 * Declares a Dagger Android subcomponent, held in FragmentScope, that injects QuizListFragment;
 * the module declares no bindings.
 */
package com.edu.android.daliketang.exam.module;

import com.edu.android.common.depends.FragmentScope;
import com.edu.android.daliketang.exam.fragment.QuizListFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class QuizListFragmentModule {

    @Subcomponent
    @FragmentScope
    public interface QuizListFragmentSubcomponent extends AndroidInjector<QuizListFragment> {
        /**
         * Dagger generates this factory, which builds a subcomponent for each fragment it injects.
         */
        @Subcomponent.Factory
        interface QuizListFragmentSubcomponentFactory extends AndroidInjector.Factory<QuizListFragment> {
        }
    }

}
