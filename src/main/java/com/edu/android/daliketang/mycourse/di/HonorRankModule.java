/*
 * Declares a Dagger subcomponent, scoped with ActivityScope, that injects members into a
 * HonorRankActivity; its nested factory creates the injector from an activity instance, and the
 * module holds no bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.honor.HonorRankActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class HonorRankModule {

    @Subcomponent
    @ActivityScope
    public interface HonorRankSubcomponent extends AndroidInjector<HonorRankActivity> {
        @Subcomponent.Factory
        public interface HonorRankSubcomponentFactory extends AndroidInjector.Factory<HonorRankActivity> {
        }
    }

}
