/*
 * Declares a fragment-scoped Dagger subcomponent that injects MyCoursesFragment through
 * AndroidInjector. Its nested Subcomponent.Factory builds it, and the module declares no bindings
 * itself.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.FragmentScope;
import com.edu.android.daliketang.mycourse.MyCoursesFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MyCoursesFragmentModule {

    @FragmentScope
    @Subcomponent
    public interface MyCoursesFragmentSubcomponent extends AndroidInjector<MyCoursesFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MyCoursesFragment> {
        }
    }
}
