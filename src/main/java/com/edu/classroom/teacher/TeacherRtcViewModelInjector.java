/*
 * Writes the given UserStreamController into a TeacherRtcViewModel's validStreamManager field;
 * TeacherRtcViewModelFactory calls it right after constructing each view model.
 */
package com.edu.classroom.teacher;

import com.edu.classroom.UserStreamController;

import dagger.internal.InjectedFieldSignature;

public final class TeacherRtcViewModelInjector {
  @InjectedFieldSignature("com.edu.classroom.teacher.TeacherRtcViewModel.validStreamManager")
  public static void injectRoomContext(TeacherRtcViewModel instance,
      UserStreamController userStreamController) {
    instance.validStreamManager = userStreamController;
  }
}
