/*
 * Dagger field injector for LiveSurveyFragment: its one static method writes the supplied factory
 * into the fragment's viewModelFactory field.
 */
package com.edu.classroom.survey.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

public final class LiveSurveyFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.survey.ui.LiveSurveyFragment.viewModelFactory")
  public static void injectViewModelFactory(LiveSurveyFragment instance,
      ViewModelFactory<LiveSurveyViewModel> viewModelFactory) {
    // Plain reference assignment with no check, so the field must not be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
