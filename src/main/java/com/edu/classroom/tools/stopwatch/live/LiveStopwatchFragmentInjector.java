/*
 * Assigns a ViewModelFactory for LiveStopwatchViewModel straight into the fragment's
 * viewModelFactory field, so that field must stay visible from this package; the annotation
 * records the exact field being set.
 */
package com.edu.classroom.tools.stopwatch.live;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.tools.stopwatch.live.viewmodel.LiveStopwatchViewModel;

import dagger.internal.InjectedFieldSignature;

public final class LiveStopwatchFragmentInjector {
    @InjectedFieldSignature("com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment.viewModelFactory")
    public static void injectViewModelFactory(LiveStopwatchFragment liveStopwatchFragment, ViewModelFactory<LiveStopwatchViewModel> viewModelFactory) {
        liveStopwatchFragment.viewModelFactory = viewModelFactory;
    }
}
