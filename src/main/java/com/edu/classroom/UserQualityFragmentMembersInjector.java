/*
 * Dagger field setters for UserQualityFragment: one assigns the UserQualityViewModel factory, the
 * other the list adapter stored as qualityAdapter. Both write straight into package-visible fields
 * without checks.
 */
package com.edu.classroom;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

public final class UserQualityFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.UserQualityFragment.viewModelFactory")
    public static void injectViewModelFactory(UserQualityFragment instance, ViewModelFactory<UserQualityViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.UserQualityFragment.qualityAdapter")
    public static void injectQualityAdapter(UserQualityFragment instance, ViewItemAdapter qualityAdapter) {
        instance.qualityAdapter = qualityAdapter;
    }
}
