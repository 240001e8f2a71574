/*
 * Holds the field setters that Dagger's members injection uses to put the adapter and the view
 * model factory into CourseMaterialActivity. The two setters touch different fields, so they can
 * run in either order.
 */
package com.edu.android.daliketang.mycourse;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.CourseMaterialViewModel;

import dagger.internal.InjectedFieldSignature;

public final class CourseMaterialActivityInjector {
    /**
     * The annotation names the exact target field, so renaming CourseMaterialActivity.adapter
     * requires updating this string.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.CourseMaterialActivity.adapter")
    public static void injectViewItemAdapter(CourseMaterialActivity instance, ViewItemAdapter factory) {
        instance.adapter = factory;
    }

    /**
     * Writes the typed ViewModelFactory directly, so the activity must be injected before it asks
     * for its view model.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.CourseMaterialActivity.viewModelFactory")
    public static void injectViewModelFactory(CourseMaterialActivity instance, ViewModelFactory<CourseMaterialViewModel> factory) {
        instance.viewModelFactory = factory;
    }
}
