/*
 * Declares an ActivityScope Dagger subcomponent that injects a KeciPreviewInfoActivity through
 * AndroidInjector, with a nested factory building it from an activity instance; the module body
 * holds no bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.KeciPreviewInfoActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class KeciPreviewInfoModule {

    @Subcomponent
    @ActivityScope
    public interface KeciPreviewInfoSubcomponent extends AndroidInjector<KeciPreviewInfoActivity> {
        @Subcomponent.Factory
        public interface KeciPreviewInfoSubcomponentFactory extends AndroidInjector.Factory<KeciPreviewInfoActivity> {
        }
    }

}
