/*
 * Declares an ActivityScope Dagger subcomponent that injects a KeciPreviewResultActivity through
 * AndroidInjector, with a nested factory that builds it from the activity instance; the module
 * body itself holds no bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.KeciPreviewResultActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class KeciPreviewResultModule {

    @Subcomponent
    @ActivityScope
    public interface KeciPreviewResultSubcomponent extends AndroidInjector<KeciPreviewResultActivity> {
        @Subcomponent.Factory
        public interface KeciPreviewResultSubcomponentFactory extends AndroidInjector.Factory<KeciPreviewResultActivity> {
        }
    }

}
