/*
 * Declares an activity-scoped Dagger subcomponent that injects PaperPdfPreviewActivity through
 * AndroidInjector. The nested Subcomponent.Factory creates it, and the module itself declares no
 * bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.PaperPdfPreviewActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class PaperPdfPreviewActivityModule {

    @ActivityScope
    @Subcomponent
    public interface PaperPdfPreviewActivitySubcomponent extends AndroidInjector<PaperPdfPreviewActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PaperPdfPreviewActivity> {
        }
    }

}
