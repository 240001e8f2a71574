/*
 * Wire enum with one constant, ErrorCodeUnknown, whose wire number is 0. The nested EnumAdapter
 * converts numbers with fromValue, so decoding any number except 0 yields no constant and is
 * treated as unrecognised.
 */
package edu.drariza.devicedetect;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ErrorCode implements WireEnum {
  ErrorCodeUnknown(0);

  public static final ProtoAdapter<ErrorCode> ADAPTER = new ProtoAdapter_ErrorCode();

  private final int value;

  ErrorCode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ErrorCode fromValue(int value) {
    switch (value) {
      case 0: return ErrorCodeUnknown;
      // Every number other than 0 maps to null, which makes EnumAdapter throw
      // EnumConstantNotFoundException instead of returning a constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ErrorCode extends EnumAdapter<ErrorCode> {
    ProtoAdapter_ErrorCode() {
      super(ErrorCode.class);
    }

    @Override
    protected ErrorCode fromValue(int value) {
      return ErrorCode.fromValue(value);
    }
  }
}
