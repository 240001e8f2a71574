/*
 * Declares a Dagger subcomponent, scoped with ActivityScope, that injects members into a
 * HonorRecordActivity; its nested factory creates the injector from an activity instance, and the
 * module holds no bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.honor.HonorRecordActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class HonorRecordModule {

    @Subcomponent
    @ActivityScope
    public interface HonorRecordSubcomponent extends AndroidInjector<HonorRecordActivity> {
        @Subcomponent.Factory
        public interface HonorRecordSubcomponentFactory extends AndroidInjector.Factory<HonorRecordActivity> {
        }
    }

}
