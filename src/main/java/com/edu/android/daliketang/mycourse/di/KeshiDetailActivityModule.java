/*
 * Declares an activity-scoped Dagger subcomponent that injects KeshiDetailActivity through
 * AndroidInjector. Its nested Subcomponent.Factory builds it, and the module itself declares no
 * bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.KeshiDetailActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class KeshiDetailActivityModule {

    @ActivityScope
    @Subcomponent
    public interface KeshiDetailActivitySubcomponent extends AndroidInjector<KeshiDetailActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<KeshiDetailActivity> {
        }
    }
}
