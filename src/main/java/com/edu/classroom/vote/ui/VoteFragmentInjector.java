/*
 * Sets VoteFragment's logger, scene and vote view-model factory fields from outside the fragment.
 * Each static method writes one field directly. Those fields therefore need to be visible within
 * this package, and each value is assigned exactly as passed, including null.
 */
package com.edu.classroom.vote.ui;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;
import com.edu.classroom.vote.ui.viewmodel.VoteViewModel;

import dagger.internal.InjectedFieldSignature;

public final class VoteFragmentInjector {
  /**
   * The annotation records which fragment field this method fills. Calling it again replaces the
   * earlier logger.
   */
  @InjectedFieldSignature("com.edu.classroom.vote.ui.VoteFragment.logger")
  public static void injectLogger(VoteFragment instance, EventSink logger) {
    instance.logger = logger;
  }

  @InjectedFieldSignature("com.edu.classroom.vote.ui.VoteFragment.scene")
  public static void injectScene(VoteFragment instance, Scene scene) {
    instance.scene = scene;
  }

  /**
   * This stores the factory itself, not a view model. The fragment creates the view model later
   * from it.
   */
  @InjectedFieldSignature("com.edu.classroom.vote.ui.VoteFragment.voteViewModelFactory")
  public static void injectVoteViewModelFactory(VoteFragment instance,
      ViewModelFactory<VoteViewModel> voteViewModelFactory) {
    instance.voteViewModelFactory = voteViewModelFactory;
  }
}
