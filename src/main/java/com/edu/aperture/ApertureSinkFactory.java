/*
 * Builds SmallGroupFsmManagerImpl objects for injection. create() keeps five providers, and three
 * of them feed the constructor through newInstance. get() then sets the stream controller and the
 * room id on the new instance through its setters. Every get() asks all five providers again and
 * caches nothing. Because newInstance stops after the constructor, an instance made through it
 * alone has neither the stream controller nor the room id until the caller sets them.
 */
package com.edu.aperture;

import com.edu.classroom.MessageSender;
import com.edu.classroom.UserStreamController;
import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.quiz.api.QuizService2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() returns a new SmallGroupFsmManagerImpl over the group state, quiz service and message sender the
 * providers return then, with its stream controller and room id injected.
 */
public final class ApertureSinkFactory implements Factory<SmallGroupFsmManagerImpl> {
  private final Provider<FsmLiveEventSource> groupFsmManagerProvider;

  private final Provider<QuizService2> quizManagerProvider;

  private final Provider<MessageSender> messageMergeManagerProvider;

  private final Provider<UserStreamController> validStreamManagerProvider;

  /**
   * Supplies the room id string, which is set on each instance after construction rather than
   * passed to the constructor.
   */
  private final Provider<String> roomIDProvider;

  public ApertureSinkFactory(
      Provider<FsmLiveEventSource> groupFsmManagerProvider,
      Provider<QuizService2> quizManagerProvider,
      Provider<MessageSender> messageMergeManagerProvider,
      Provider<UserStreamController> validStreamManagerProvider,
      Provider<String> roomIDProvider) {
    this.groupFsmManagerProvider = groupFsmManagerProvider;
    this.quizManagerProvider = quizManagerProvider;
    this.messageMergeManagerProvider = messageMergeManagerProvider;
    this.validStreamManagerProvider = validStreamManagerProvider;
    this.roomIDProvider = roomIDProvider;
  }

  @Override
  public SmallGroupFsmManagerImpl get() {
    SmallGroupFsmManagerImpl instance = newInstance(groupFsmManagerProvider.get(),
        quizManagerProvider.get(), messageMergeManagerProvider.get());
    // These setters run only after the constructor has returned, so the constructor body sees
    // neither value; the stream controller is set before the room id.
    instance.setValidStreamManager(validStreamManagerProvider.get());
    instance.setRoomID(roomIDProvider.get());
    return instance;
  }

  public static ApertureSinkFactory create(
      Provider<FsmLiveEventSource> groupFsmManagerProvider,
      Provider<QuizService2> quizManagerProvider,
      Provider<MessageSender> messageMergeManagerProvider,
      Provider<UserStreamController> validStreamManagerProvider,
      Provider<String> roomIDProvider) {
    return new ApertureSinkFactory(groupFsmManagerProvider, quizManagerProvider,
        messageMergeManagerProvider, validStreamManagerProvider, roomIDProvider);
  }

  public static SmallGroupFsmManagerImpl newInstance(FsmLiveEventSource groupFsmManager,
      QuizService2 quizManager, MessageSender messageMergeManager) {
    return new SmallGroupFsmManagerImpl(groupFsmManager, quizManager, messageMergeManager);
  }
}
