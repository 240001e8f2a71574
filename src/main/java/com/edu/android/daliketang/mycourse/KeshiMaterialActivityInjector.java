/*
 * Setters that Dagger's members injection calls to fill KeshiMaterialActivity's adapter and view
 * model factory fields. Each sets one field, so they do not depend on each other.
 */
package com.edu.android.daliketang.mycourse;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.KeshiMaterialViewModel;

import dagger.internal.InjectedFieldSignature;

public final class KeshiMaterialActivityInjector {
    /**
     * Stores the ViewItemAdapter the activity uses for its list; the reference is assigned as
     * given.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.KeshiMaterialActivity.adapter")
    public static void injectViewItemAdapter(KeshiMaterialActivity instance, ViewItemAdapter factory) {
        instance.adapter = factory;
    }

    /**
     * This must run before the activity first requests its KeshiMaterialViewModel.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.KeshiMaterialActivity.viewModelFactory")
    public static void injectViewModelFactory(KeshiMaterialActivity instance, ViewModelFactory<KeshiMaterialViewModel> factory) {
        instance.viewModelFactory = factory;
    }
}
