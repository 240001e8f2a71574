/*
 * Declares an activity-scoped Dagger subcomponent that injects KeshiMaterialActivity via
 * AndroidInjector. The nested Subcomponent.Factory creates it, and the enclosing module declares
 * no bindings of its own.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.KeshiMaterialActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class KeshiMaterialActivityModule {

    @ActivityScope
    @Subcomponent
    public interface KeshiMaterialActivitySubcomponent extends AndroidInjector<KeshiMaterialActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<KeshiMaterialActivity> {
        }
    }
}
