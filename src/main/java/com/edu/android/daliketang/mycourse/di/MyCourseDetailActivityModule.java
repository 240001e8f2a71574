/*
 * Declares an activity-scoped Dagger subcomponent that injects MyCourseDetailActivity through
 * AndroidInjector. The nested Subcomponent.Factory creates it, and the module itself declares no
 * bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.MyCourseDetailActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MyCourseDetailActivityModule {

    @ActivityScope
    @Subcomponent
    public interface MyCourseDetailActivitySubcomponent extends AndroidInjector<MyCourseDetailActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MyCourseDetailActivity> {
        }
    }
}
