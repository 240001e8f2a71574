/*
 * Builds a GroupAuthDispatcher from the GroupAuthProvider that an injected Provider returns; the
 * lookup waits until get runs, so each call asks the Provider afresh and creates a new dispatcher.
 */
package com.edu.aperture;

import com.edu.classroom.authorize.state.GroupAuthProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthorizeFactory implements Factory<GroupAuthDispatcher> {
  private final Provider<GroupAuthProvider> provider;

  public AuthorizeFactory(Provider<GroupAuthProvider> provider) {
    this.provider = provider;
  }

  @Override
  public GroupAuthDispatcher get() {
    return newInstance(provider.get());
  }

  public static AuthorizeFactory create(Provider<GroupAuthProvider> provider) {
    return new AuthorizeFactory(provider);
  }

  /**
   * Direct path for callers that already hold a provider instance.
   */
  public static GroupAuthDispatcher newInstance(GroupAuthProvider groupAuthProvider) {
    return new GroupAuthDispatcher(groupAuthProvider);
  }
}
