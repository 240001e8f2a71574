/*
 * Writes a MessageRepository into the messageProvider field of a PlaybackCoursewareManager;
 * ExtendedCoursewareFactory calls it as its last injection step, after the shared base-class
 * setters.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.message.MessageRepository;

import dagger.internal.InjectedFieldSignature;

public final class CoursewareMessageInjector {
  @InjectedFieldSignature("com.edu.classroom.courseware.PlaybackCoursewareManager.messageProvider")
  public static void injectMessage(PlaybackCoursewareManager instance,
      MessageRepository messageProvider) {
    instance.messageProvider = messageProvider;
  }
}
