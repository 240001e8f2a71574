/*
 * Writes three dependencies straight into a BaseMaskFragment's fields, one static method per
 * field, for Dagger's members injection. Each setter only assigns, so it does no null check and
 * overwrites any earlier value, and the calls may come in any order.
 */
package com.edu.classroom.teach.component.mask;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.TouchGestureDispatcher;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class BaseMaskInjector {

  @Named
  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.BaseMaskFragment.roomId")
  public static void injectRoomId(BaseMaskFragment instance, String roomId) {
    instance.roomId = roomId;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.BaseMaskFragment.appLog")
  public static void injectAppLog(BaseMaskFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.BaseMaskFragment.gestureDetectHelper")
  public static void injectGestureDetectHelper(BaseMaskFragment instance,
      TouchGestureDispatcher gestureDetectHelper) {
    instance.gestureDetectHelper = gestureDetectHelper;
  }
}
