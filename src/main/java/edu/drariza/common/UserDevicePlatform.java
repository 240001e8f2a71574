/*
 * Maps protobuf number 0 to UserDevicePlatformUnknown and back, and ADAPTER reads and writes that
 * number on the wire.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserDevicePlatform implements WireEnum {
  UserDevicePlatformUnknown(0);

  public static final ProtoAdapter<UserDevicePlatform> ADAPTER = new ProtoAdapter_UserDevicePlatform();

  private final int value;

  UserDevicePlatform(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserDevicePlatform fromValue(int value) {
    switch (value) {
      case 0: return UserDevicePlatformUnknown;
      // Every other number returns null. ADAPTER turns that null into an
      // EnumConstantNotFoundException holding the number it could not map.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserDevicePlatform extends EnumAdapter<UserDevicePlatform> {
    ProtoAdapter_UserDevicePlatform() {
      super(UserDevicePlatform.class);
    }

    @Override
    protected UserDevicePlatform fromValue(int value) {
      return UserDevicePlatform.fromValue(value);
    }
  }
}
