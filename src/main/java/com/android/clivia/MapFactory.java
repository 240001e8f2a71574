/*
 * Dagger-style factory that turns a set of integer-keyed ViewHolderFactory pairs into a map: get()
 * pulls the set from its provider and hands it to provideMap, which delegates the building to
 * ViewHolderModule.
 */
package com.android.clivia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlin.Pair;

public final class MapFactory implements Factory<Map<Integer, ViewHolderFactory>> {
  private Provider<Set<Pair<Integer, ViewHolderFactory>>> provider;

  @Override
  public Map<Integer, ViewHolderFactory> get() {
    return provideMap(provider.get());
  }

  public static Map<Integer, ViewHolderFactory> provideMap(
      Set<Pair<Integer, ViewHolderFactory>> pairs) {
    // A null map from the module makes checkNotNull throw a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        ViewHolderModule.INSTANCE.provideViewHolderFactories(pairs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
