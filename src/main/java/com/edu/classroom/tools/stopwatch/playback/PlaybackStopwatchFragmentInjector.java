/*
 * Sets the fragment's viewModelFactory field to a factory for PlaybackStopwatchViewModel, so that
 * field must remain reachable from this package; the annotation names the target field.
 */
package com.edu.classroom.tools.stopwatch.playback;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModel;

import dagger.internal.InjectedFieldSignature;

public final class PlaybackStopwatchFragmentInjector {
    @InjectedFieldSignature("com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment.viewModelFactory")
    public static void injectViewModelFactory(PlaybackStopwatchFragment playbackStopwatchFragment, ViewModelFactory<PlaybackStopwatchViewModel> viewModelFactory) {
        playbackStopwatchFragment.viewModelFactory = viewModelFactory;
    }
}
