/*
 * Dagger field injector for PlaybackSurveyFragment; it writes the same
 * ViewModelFactory<LiveSurveyViewModel> type the live survey fragment gets straight into
 * viewModelFactory.
 */
package com.edu.classroom.survey.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

public final class PlaybackSurveyFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.survey.ui.PlaybackSurveyFragment.viewModelFactory")
  public static void injectViewModelFactory(PlaybackSurveyFragment instance,
      ViewModelFactory<LiveSurveyViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
