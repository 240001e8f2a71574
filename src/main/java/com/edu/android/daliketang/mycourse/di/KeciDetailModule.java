/*
 * Declares a Dagger subcomponent, scoped with ActivityScope, that injects members into a
 * KeciDetailActivity; its nested factory creates the injector from an activity instance, and the
 * module holds no bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.KeciDetailActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class KeciDetailModule {

    @Subcomponent
    @ActivityScope
    public interface KeciDetailSubcomponent extends AndroidInjector<KeciDetailActivity> {
        @Subcomponent.Factory
        public interface KeciDetailSubcomponentFactory extends AndroidInjector.Factory<KeciDetailActivity> {
        }
    }

}
