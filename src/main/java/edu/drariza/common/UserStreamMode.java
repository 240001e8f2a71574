/*
 * Defines a wire enum with a single constant mapped to 0, plus the Wire adapter used to read and
 * write it.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserStreamMode implements WireEnum {
  UserStreamModeUnknown(0);

  public static final ProtoAdapter<UserStreamMode> ADAPTER = new ProtoAdapter_UserStreamMode();

  private final int value;

  UserStreamMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserStreamMode fromValue(int value) {
    // Only 0 maps to a constant; any other number gives null, which the adapter treats as an
    // unknown value.
    switch (value) {
      case 0: return UserStreamModeUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserStreamMode extends EnumAdapter<UserStreamMode> {
    ProtoAdapter_UserStreamMode() {
      super(UserStreamMode.class);
    }

    @Override
    protected UserStreamMode fromValue(int value) {
      return UserStreamMode.fromValue(value);
    }
  }
}
