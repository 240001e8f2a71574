/*
 * Lets Dagger set the roomId field of a BaseGroupStudentChatFloatFragment directly, writing the
 * given String without any null check.
 */
package com.edu.classroom.im.ui.group.trisplit;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class BaseGroupChatFloatInjector {
  @Named
  @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.BaseGroupStudentChatFloatFragment.roomId")
  public static void injectRoomId(BaseGroupStudentChatFloatFragment fragment, String roomId) {
    fragment.roomId = roomId;
  }
}
