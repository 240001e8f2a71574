/*
 * Defines a wire enum whose single constant maps to 0, with the Wire adapter used to encode and
 * decode it.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserWindowMode implements WireEnum {
  UserWindowModeUnknown(0);

  public static final ProtoAdapter<UserWindowMode> ADAPTER = new ProtoAdapter_UserWindowMode();

  private final int value;

  UserWindowMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserWindowMode fromValue(int value) {
    // Only 0 maps to UserWindowModeUnknown; any other number returns null, which the adapter
    // reports as an unknown constant.
    switch (value) {
      case 0: return UserWindowModeUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserWindowMode extends EnumAdapter<UserWindowMode> {
    ProtoAdapter_UserWindowMode() {
      super(UserWindowMode.class);
    }

    @Override
    protected UserWindowMode fromValue(int value) {
      return UserWindowMode.fromValue(value);
    }
  }
}
