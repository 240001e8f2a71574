/*
 * Declares an activity-scoped Dagger subcomponent that injects QAndAClassActivity through
 * AndroidInjector. Its nested Subcomponent.Factory builds it, and the module declares no bindings
 * itself.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.QAndAClassActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class QAndAClassActivityModule {

    @ActivityScope
    @Subcomponent
    public interface QAndAClassActivitySubcomponent extends AndroidInjector<QAndAClassActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<QAndAClassActivity> {
        }
    }
}
