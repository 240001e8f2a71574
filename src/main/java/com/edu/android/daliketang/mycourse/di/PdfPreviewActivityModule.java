/*
 * Declares an activity-scoped Dagger subcomponent that injects PdfPreviewActivity through
 * AndroidInjector. Its nested Subcomponent.Factory builds it, and the module declares no bindings
 * of its own.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.PdfPreviewActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class PdfPreviewActivityModule {

    @ActivityScope
    @Subcomponent
    public interface PdfPreviewActivitySubcomponent extends AndroidInjector<PdfPreviewActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PdfPreviewActivity> {
        }
    }
}
