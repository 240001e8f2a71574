/*
 * Dagger field injector that writes the given EventSink into SurveyFragment's logger field by
 * plain assignment.
 */
package com.edu.classroom.survey.ui;

import com.edu.classroom.base.applog.EventSink;

import dagger.internal.InjectedFieldSignature;

public final class SurveyFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.survey.ui.SurveyFragment.logger")
  public static void injectLogger(SurveyFragment instance, EventSink logger) {
    instance.logger = logger;
  }
}
