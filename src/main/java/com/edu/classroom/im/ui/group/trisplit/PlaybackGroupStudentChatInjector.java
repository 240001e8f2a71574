/*
 * Carries Dagger's member-injection methods for PlaybackGroupStudentChatFragment, setting its
 * adapter, viewModelFactory and logger fields. Each method assigns exactly one field from its
 * argument, and the three are independent, so they can run in any order.
 */
package com.edu.classroom.im.ui.group.trisplit;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.group.viewmodel.GroupStudentChatPlaybackViewModel;

import dagger.internal.InjectedFieldSignature;

public final class PlaybackGroupStudentChatInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment.adapter")
  public static void injectAdapter(PlaybackGroupStudentChatFragment fragment, ViewItemAdapter adapter) {
    fragment.adapter = adapter;
  }

    /**
     * This factory is typed for GroupStudentChatPlaybackViewModel, unlike the live and float
     * fragments in this package, which receive HalfGroupStudentChatViewModel factories.
     */
    @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment.viewModelFactory")
  public static void injectViewModelFactory(PlaybackGroupStudentChatFragment fragment,
      ViewModelFactory<GroupStudentChatPlaybackViewModel> viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }

    @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment.logger")
  public static void injectLogger(PlaybackGroupStudentChatFragment fragment, EventSink logger) {
    fragment.logger = logger;
  }
}
