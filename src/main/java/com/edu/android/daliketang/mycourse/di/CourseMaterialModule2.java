/*
 * Declares an ActivityScope Dagger subcomponent that injects a CourseMaterialActivity through
 * AndroidInjector, with a nested factory that builds one from an activity instance; the module
 * body itself holds no bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.CourseMaterialActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class CourseMaterialModule2 {

    @Subcomponent
    @ActivityScope
    public interface CourseMaterialSubcomponent extends AndroidInjector<CourseMaterialActivity> {
        @Subcomponent.Factory
        public interface CourseMaterialSubcomponentFactory extends AndroidInjector.Factory<CourseMaterialActivity> {
        }
    }

}
