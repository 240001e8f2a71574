/*
 * Static setters that write dependencies straight into the package-visible fields of a
 * BaseCoursewareManager; the courseware factories call them right after construction. Each
 * annotation names the field its method writes, and each method stores the value as given, with no
 * null check, so a second call overwrites the first.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.authorize.state.GroupAuthProvider;
import com.edu.classroom.courseware.repo.CoursewareRepository;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.user.api.UserController;

import dagger.internal.InjectedFieldSignature;

public final class CoursewareMembersInjector {
  /**
   * Takes any BaseCoursewareManager, so CoursewareRoomManager and PlaybackCoursewareManager
   * instances both pass through these same setters.
   */
  @InjectedFieldSignature("com.edu.classroom.courseware.BaseCoursewareManager.coursewareRepo")
  public static void injectRepo(BaseCoursewareManager instance, CoursewareRepository coursewareRepo) {
    instance.coursewareRepo = coursewareRepo;
  }

  @InjectedFieldSignature("com.edu.classroom.courseware.BaseCoursewareManager.pageManager")
  public static void injectPageApi(BaseCoursewareManager instance, PageManager pageManager) {
    instance.pageManager = pageManager;
  }

  @InjectedFieldSignature("com.edu.classroom.courseware.BaseCoursewareManager.fsmManager")
  public static void injectFsm(BaseCoursewareManager instance, FsmEventHub fsmManager) {
    instance.fsmManager = fsmManager;
  }

  /**
   * Receives the MessageDispatcher; the playback MessageRepository goes through
   * CoursewareMessageInjector instead.
   */
  @InjectedFieldSignature("com.edu.classroom.courseware.BaseCoursewareManager.messageDispatcher")
  public static void injectMessage(BaseCoursewareManager instance,
      MessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  @InjectedFieldSignature("com.edu.classroom.courseware.BaseCoursewareManager.userManager")
  public static void injectUser(BaseCoursewareManager instance, UserController userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("com.edu.classroom.courseware.BaseCoursewareManager.authorizeManager")
  public static void injectAuthorize(BaseCoursewareManager instance,
      GroupAuthProvider authorizeManager) {
    instance.authorizeManager = authorizeManager;
  }
}
