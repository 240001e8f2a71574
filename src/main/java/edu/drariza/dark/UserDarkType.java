/*
 * Wire enum with a single constant, UserDarkTypeUnknown, carrying wire number 0. The nested
 * EnumAdapter decodes numbers through fromValue, so any number other than 0 comes back as null and
 * is reported by the adapter as unrecognised.
 */
package edu.drariza.dark;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserDarkType implements WireEnum {
  UserDarkTypeUnknown(0);

  public static final ProtoAdapter<UserDarkType> ADAPTER = new ProtoAdapter_UserDarkType();

  private final int value;

  UserDarkType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserDarkType fromValue(int value) {
    switch (value) {
      case 0: return UserDarkTypeUnknown;
      // Returning null is how EnumAdapter learns a number is unrecognised. It then throws
      // EnumConstantNotFoundException, which message decoders can catch to keep the raw value.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserDarkType extends EnumAdapter<UserDarkType> {
    ProtoAdapter_UserDarkType() {
      super(UserDarkType.class);
    }

    @Override
    protected UserDarkType fromValue(int value) {
      return UserDarkType.fromValue(value);
    }
  }
}
