/*
 * Field setter used by Dagger to hand KeciPreviewResultActivity its PreviewResultViewModel
 * factory.
 */
package com.edu.android.daliketang.mycourse;

import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.PreviewResultViewModel;

import dagger.internal.InjectedFieldSignature;

public final class KeciPreviewResultActivityInjector {
    /**
     * A plain assignment with no checks, so a null factory would simply be stored.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.KeciPreviewResultActivity.viewModelFactory")
    public static void injectViewModelFactory(KeciPreviewResultActivity instance, ViewModelFactory<PreviewResultViewModel> factory) {
        instance.viewModelFactory = factory;
    }
}
