/*
 * Maps protobuf number 0 to DarkStatusTypeUnknown and back, and ADAPTER reads and writes that
 * number on the wire.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserDarkStatusType implements WireEnum {
  DarkStatusTypeUnknown(0);

  public static final ProtoAdapter<UserDarkStatusType> ADAPTER = new ProtoAdapter_UserDarkStatusType();

  private final int value;

  UserDarkStatusType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserDarkStatusType fromValue(int value) {
    switch (value) {
      case 0: return DarkStatusTypeUnknown;
      // Every other number returns null. ADAPTER turns that null into an
      // EnumConstantNotFoundException holding the number it could not map.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserDarkStatusType extends EnumAdapter<UserDarkStatusType> {
    ProtoAdapter_UserDarkStatusType() {
      super(UserDarkStatusType.class);
    }

    @Override
    protected UserDarkStatusType fromValue(int value) {
      return UserDarkStatusType.fromValue(value);
    }
  }
}
