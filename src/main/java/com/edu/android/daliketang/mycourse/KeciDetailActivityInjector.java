/*
 * Dagger members-injection setters that assign KeciDetailActivity's view model factory and adapter
 * fields directly. The two are independent of each other.
 */
package com.edu.android.daliketang.mycourse;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.KeciDetailViewModel;

import dagger.internal.InjectedFieldSignature;

public final class KeciDetailActivityInjector {
    /**
     * The signature string must match the field name in KeciDetailActivity exactly, or injection
     * setup breaks.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.KeciDetailActivity.viewModelFactory")
    public static void injectViewModelFactory(KeciDetailActivity instance, ViewModelFactory<KeciDetailViewModel> factory) {
        instance.viewModelFactory = factory;
    }

    /**
     * Assigns the shared ViewItemAdapter instance as given; no copy is made here.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.KeciDetailActivity.adapter")
    public static void injectViewItemAdapter(KeciDetailActivity instance, ViewItemAdapter factory) {
        instance.adapter = factory;
    }
}
