/*
 * Field setters for Dagger's members injection into QAndAClassActivity: one writes the
 * viewItemAdapter field and the other writes the QaKeshiListViewModel factory.
 */
package com.edu.android.daliketang.mycourse;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.QaKeshiListViewModel;

import dagger.internal.InjectedFieldSignature;

public final class QAndAClassActivityInjector {
    /**
     * The target field is named viewItemAdapter rather than adapter, and the annotation must match
     * that name.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.QAndAClassActivity.viewItemAdapter")
    public static void injectViewItemAdapter(QAndAClassActivity instance, ViewItemAdapter factory) {
        instance.viewItemAdapter = factory;
    }

    /**
     * A direct field write, so it must happen before the activity builds its view model.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.QAndAClassActivity.viewModelFactory")
    public static void injectViewModelFactory(QAndAClassActivity instance, ViewModelFactory<QaKeshiListViewModel> factory) {
        instance.viewModelFactory = factory;
    }
}
