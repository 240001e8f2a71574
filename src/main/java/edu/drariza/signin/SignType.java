/*
 * Maps four sign-type constants to fixed protobuf enum numbers and back, with an adapter used by
 * messages that carry a SignType field.
 */
package edu.drariza.signin;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SignType implements WireEnum {
  SignTypeUnknown(0),

  SignGroupPhoto(1),

  SignGroupAuto(2),

  SignNormal(3);

  public static final ProtoAdapter<SignType> ADAPTER = new ProtoAdapter_SignType();

  private final int value;

  /**
   * Each number is stored explicitly, so reordering the constants would not change what is written
   * on the wire; only editing these numbers would.
   */
  SignType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SignType fromValue(int value) {
    switch (value) {
      case 0: return SignTypeUnknown;
      case 1: return SignGroupPhoto;
      case 2: return SignGroupAuto;
      case 3: return SignNormal;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SignType extends EnumAdapter<SignType> {
    ProtoAdapter_SignType() {
      super(SignType.class);
    }

    @Override
    protected SignType fromValue(int value) {
      return SignType.fromValue(value);
    }
  }
}
