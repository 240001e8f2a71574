package com.edu.aperture;

import com.edu.classroom.MessageSender;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the two injected members of the link-mic manager's base, MicFsmManagerImpl, after its
 * constructor has run.
 */
public final class LifecycleHelper {
  @InjectedFieldSignature("com.edu.aperture.MicFsmManagerImpl.playerHandler")
  public static void injectPlaybackWrapperRegistry(
      MicFsmManagerImpl instance, PlaybackWrapperRegistry playerHandler) {
    instance.playerHandler = playerHandler;
  }

  @InjectedFieldSignature("com.edu.aperture.MicFsmManagerImpl.messageMergeManager")
  public static void injectMessageSender(MicFsmManagerImpl instance, MessageSender messageSender) {
    instance.messageMergeManager = messageSender;
  }
}
