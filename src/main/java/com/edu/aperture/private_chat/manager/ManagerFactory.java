/*
 * Builds this package's PrivateChatManager around a room id and the classroom module's
 * PrivateChatManager of the same simple name, which is why the latter is always written with its
 * full package. Both values come from Providers resolved on every get call.
 */
package com.edu.aperture.private_chat.manager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ManagerFactory implements Factory<PrivateChatManager> {
  /**
   * A plain String Provider; its binding decides which room id each new manager receives.
   */
  private final Provider<String> roomIdProvider;

  private final Provider<com.edu.classroom.private_chat.PrivateChatManager>
      privateChatManagerProvider;

  public ManagerFactory(Provider<String> roomIdProvider, Provider<com.edu.classroom.private_chat.PrivateChatManager> privateChatManagerProvider) {
    this.roomIdProvider = roomIdProvider;
    this.privateChatManagerProvider = privateChatManagerProvider;
  }

  @Override
  public PrivateChatManager get() {
    return newInstance(roomIdProvider.get(), privateChatManagerProvider.get());
  }

  public static ManagerFactory create(
      Provider<String> roomIdProvider,
      Provider<com.edu.classroom.private_chat.PrivateChatManager> privateChatManagerProvider) {
    return new ManagerFactory(roomIdProvider, privateChatManagerProvider);
  }

  public static PrivateChatManager newInstance(
      String roomId,
      com.edu.classroom.private_chat.PrivateChatManager privateChatManager) {
    return new PrivateChatManager(roomId, privateChatManager);
  }
}
