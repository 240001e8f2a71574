/*
 * Maps protobuf number 0 to UserDeviceSdkTypeUnknown and back, and ADAPTER reads and writes that
 * number on the wire.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserDeviceSdkType implements WireEnum {
  UserDeviceSdkTypeUnknown(0);

  public static final ProtoAdapter<UserDeviceSdkType> ADAPTER = new ProtoAdapter_UserDeviceSdkType();

  private final int value;

  UserDeviceSdkType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserDeviceSdkType fromValue(int value) {
    switch (value) {
      case 0: return UserDeviceSdkTypeUnknown;
      // Every other number returns null. ADAPTER turns that null into an
      // EnumConstantNotFoundException holding the number it could not map.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserDeviceSdkType extends EnumAdapter<UserDeviceSdkType> {
    ProtoAdapter_UserDeviceSdkType() {
      super(UserDeviceSdkType.class);
    }

    @Override
    protected UserDeviceSdkType fromValue(int value) {
      return UserDeviceSdkType.fromValue(value);
    }
  }
}
