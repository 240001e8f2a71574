/*
 * Copies a ViewModelFactory for TeacherRtcViewModel into the viewModelFactory field of a
 * TeacherHighCameraFragment, so Dagger can inject that field from outside the fragment.
 */
package com.edu.classroom.teacher;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

public final class TeacherHighCameraFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.teacher.TeacherHighCameraFragment.viewModelFactory")
  public static void injectViewModelFactory(TeacherHighCameraFragment instance,
      ViewModelFactory<TeacherRtcViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
