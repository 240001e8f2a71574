/*
 * Dagger-style factory yielding the placeholder entry, an integer key paired with a
 * ViewHolderFactory, from ViewHolderModule; each get() asks the module again and fails with
 * NullPointerException on null.
 */
package com.android.clivia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Pair;

public final class PairFactory implements Factory<Pair<Integer, ViewHolderFactory>> {
  @Override
  public Pair<Integer, ViewHolderFactory> get() {
    return providePair();
  }

  public static Pair<Integer, ViewHolderFactory> providePair() {
    return Preconditions.checkNotNull(
        ViewHolderModule.INSTANCE.providePlaceholderFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
