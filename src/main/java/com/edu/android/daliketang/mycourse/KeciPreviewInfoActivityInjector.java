/*
 * Lets Dagger's members injection set KeciPreviewInfoActivity's PreviewInfoViewModel factory
 * through a direct field write.
 */
package com.edu.android.daliketang.mycourse;

import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.PreviewInfoViewModel;

import dagger.internal.InjectedFieldSignature;

public final class KeciPreviewInfoActivityInjector {
    /**
     * The annotation ties this setter to the viewModelFactory field by its full name.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.KeciPreviewInfoActivity.viewModelFactory")
    public static void injectViewModelFactory(KeciPreviewInfoActivity instance, ViewModelFactory<PreviewInfoViewModel> factory) {
        instance.viewModelFactory = factory;
    }
}
