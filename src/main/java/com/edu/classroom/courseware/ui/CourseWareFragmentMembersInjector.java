/*
 * Fills BaseCourseWareFragment's viewModelFactory, scene and playStatusHandler fields by direct
 * assignment, with one static method per field. The methods do not depend on each other, so each
 * can run alone and in any order, and none checks for null.
 */
package com.edu.classroom.courseware.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.Scene;

import dagger.internal.InjectedFieldSignature;

public final class CourseWareFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.courseware.ui.BaseCourseWareFragment.viewModelFactory")
  public static void injectViewModelFactory(BaseCourseWareFragment instance, ViewModelFactory<CourseWareViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.courseware.ui.BaseCourseWareFragment.scene")
  public static void injectScene(BaseCourseWareFragment instance, Scene scene) {
    instance.scene = scene;
  }

  @InjectedFieldSignature("com.edu.classroom.courseware.ui.BaseCourseWareFragment.playStatusHandler")
  public static void injectPlayStatusHandler(BaseCourseWareFragment instance, PlaybackWrapperRegistry playStatusHandler) {
    instance.playStatusHandler = playStatusHandler;
  }
}
