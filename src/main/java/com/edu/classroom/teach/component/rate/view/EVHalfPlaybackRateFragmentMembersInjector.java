/*
 * Gives EVHalfPlaybackRateFragment its view model factory by writing the fragment's
 * viewModelFactory field directly, so that field must stay visible within this package. The value
 * is stored as given, with no null check.
 */
package com.edu.classroom.teach.component.rate.view;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.teach.component.rate.viewmodel.EVHalfPlaybackRateViewModel;

import dagger.internal.InjectedFieldSignature;

public final class EVHalfPlaybackRateFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragment.viewModelFactory")
    public static void injectViewModelFactory(EVHalfPlaybackRateFragment eVHalfPlaybackRateFragment, ViewModelFactory<EVHalfPlaybackRateViewModel> viewModelFactory) {
        eVHalfPlaybackRateFragment.viewModelFactory = viewModelFactory;
    }
}
