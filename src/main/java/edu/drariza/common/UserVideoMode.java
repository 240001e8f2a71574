/*
 * Maps three video modes for a user to the wire numbers 0, 1 and 2 and provides the Wire adapter
 * for reading and writing them.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserVideoMode implements WireEnum {
  UserVideoModeUnknown(0),

  UserVideoModeBoard(1),

  UserVideoModeHuman(2);

  public static final ProtoAdapter<UserVideoMode> ADAPTER = new ProtoAdapter_UserVideoMode();

  private final int value;

  UserVideoMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserVideoMode fromValue(int value) {
    // fromValue(1) gives UserVideoModeBoard; any number outside 0 to 2 gives null, which the
    // adapter reports as an unknown constant.
    switch (value) {
      case 0: return UserVideoModeUnknown;
      case 1: return UserVideoModeBoard;
      case 2: return UserVideoModeHuman;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserVideoMode extends EnumAdapter<UserVideoMode> {
    ProtoAdapter_UserVideoMode() {
      super(UserVideoMode.class);
    }

    @Override
    protected UserVideoMode fromValue(int value) {
      return UserVideoMode.fromValue(value);
    }
  }
}
