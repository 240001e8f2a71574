/*
 * Maps protobuf number 0 to UserBeautyModeUnknown and back, and ADAPTER reads and writes that
 * number on the wire.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserBeautyMode implements WireEnum {
  UserBeautyModeUnknown(0);

  public static final ProtoAdapter<UserBeautyMode> ADAPTER = new ProtoAdapter_UserBeautyMode();

  private final int value;

  UserBeautyMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserBeautyMode fromValue(int value) {
    switch (value) {
      case 0: return UserBeautyModeUnknown;
      // Any number other than 0 gives null here. ADAPTER turns that null into an
      // EnumConstantNotFoundException, which message decoders can catch.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserBeautyMode extends EnumAdapter<UserBeautyMode> {
    ProtoAdapter_UserBeautyMode() {
      super(UserBeautyMode.class);
    }

    @Override
    protected UserBeautyMode fromValue(int value) {
      return UserBeautyMode.fromValue(value);
    }
  }
}
