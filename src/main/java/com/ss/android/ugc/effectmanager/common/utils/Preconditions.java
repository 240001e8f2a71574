package com.ss.android.ugc.effectmanager.common.utils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Preconditions {
  /** Ensures that an object reference passed as a parameter to the calling method is not null. */
  @NonNull
  public static <T> T requireNonNull(T input) {
    if (input == null) {
      throw new NullPointerException();
    }
    return input;
  }

  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }
}
