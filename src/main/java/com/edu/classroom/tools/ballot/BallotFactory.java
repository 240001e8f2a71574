/*
 * Dagger factory for BallotManager. It keeps six providers; get() runs newBallot, which reads five
 * of them to construct the manager through provideBallot. It then reads the sixth, a
 * PlaybackWrapperRegistry, and stores it in the manager's playStatusHandler field via
 * BallotMembersInjector. Every method first offers the call to the Robust PatchProxy and returns
 * the patch's result when it reports isSupported.
 */
package com.edu.classroom.tools.ballot;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BallotFactory implements Factory<BallotManager> {
  public static ChangeQuickRedirect redirect;

  /**
   * roomProvider supplies the BallotRepository and commonProvider the PlaybackWrapperRegistry;
   * what each field holds is set by its constructor position, not its name.
   */
  private final Provider<BallotRepository> roomProvider;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<FsmEventHub> fsmProvider;

  private final Provider<SceneProvider> stateProvider;

  /**
   * Supplies the user id string handed to the BallotManager constructor.
   */
  private final Provider<String> userIdProvider;

  private final Provider<PlaybackWrapperRegistry> commonProvider;

  public BallotFactory(Provider<BallotRepository> roomProvider,
      Provider<MessageDispatcher> messageProvider, Provider<FsmEventHub> fsmProvider,
      Provider<SceneProvider> stateProvider, Provider<String> userIdProvider,
      Provider<PlaybackWrapperRegistry> commonProvider) {
    this.roomProvider = roomProvider;
    this.messageProvider = messageProvider;
    this.fsmProvider = fsmProvider;
    this.stateProvider = stateProvider;
    this.userIdProvider = userIdProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public BallotManager get() {
    return newBallot();
  }

  public BallotManager newBallot() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 45278);
    if (result.isSupported) {
      return (BallotManager) result.result;
    }
    // Providers are read in constructor-argument order; the user id string is passed on with no
    // check here.
    BallotManager instance = provideBallot(roomProvider.get(), messageProvider.get(), fsmProvider.get(), stateProvider.get(), userIdProvider.get());
    // Must run after construction because it writes into the new instance; provideBallot alone
    // leaves playStatusHandler unset by this factory.
    BallotMembersInjector.injectCommon(instance, commonProvider.get());
    return instance;
  }

  /**
   * Returns a new factory on each call, holding the given providers; none is read until get().
   */
  public static BallotFactory create(Provider<BallotRepository> roomProvider,
      Provider<MessageDispatcher> messageProvider, Provider<FsmEventHub> fsmProvider,
      Provider<SceneProvider> stateProvider, Provider<String> userIdProvider,
      Provider<PlaybackWrapperRegistry> commonProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomProvider, messageProvider, fsmProvider, stateProvider, userIdProvider, commonProvider}, null, redirect, true, 45279);
    if (result.isSupported) {
      return (BallotFactory) result.result;
    }
    return new BallotFactory(roomProvider, messageProvider, fsmProvider, stateProvider, userIdProvider, commonProvider);
  }

  /**
   * Static path for callers that already hold the dependencies; it skips the playStatusHandler
   * injection, which in this file only newBallot performs.
   */
  public static BallotManager provideBallot(BallotRepository room, MessageDispatcher message,
      FsmEventHub fsm, SceneProvider state, String userId) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{room, message, fsm, state, userId}, null, redirect, true, 45280);
    if (result.isSupported) {
      return (BallotManager) result.result;
    }
    return new BallotManager(room, message, fsm, state, userId);
  }
}
