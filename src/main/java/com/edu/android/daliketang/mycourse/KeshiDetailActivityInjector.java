/*
 * Dagger members-injection setter that writes KeshiDetailActivity's KeshiDetailViewModel factory
 * field.
 */
package com.edu.android.daliketang.mycourse;

import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.KeshiDetailViewModel;

import dagger.internal.InjectedFieldSignature;

public final class KeshiDetailActivityInjector {
    /**
     * The field name in the annotation must match KeshiDetailActivity exactly.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.KeshiDetailActivity.viewModelFactory")
    public static void injectViewModelFactory(KeshiDetailActivity instance, ViewModelFactory<KeshiDetailViewModel> factory) {
        instance.viewModelFactory = factory;
    }
}
