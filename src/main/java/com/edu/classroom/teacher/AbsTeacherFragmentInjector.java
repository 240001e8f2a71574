/*
 * Copies a ViewModelFactory for TeacherRtcViewModel into the viewModelFactory field of an
 * AbsTeacherFragment, so Dagger can inject that field from outside the fragment class.
 */
package com.edu.classroom.teacher;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

public final class AbsTeacherFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.teacher.AbsTeacherFragment.viewModelFactory")
  public static void injectViewModelFactory(AbsTeacherFragment instance,
      ViewModelFactory<TeacherRtcViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
