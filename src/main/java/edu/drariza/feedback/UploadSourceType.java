/*
 * Maps the numbers 0 and 1 to enum constants and back; ADAPTER writes getValue() as a varint and
 * reads through fromValue, and fromValue's null for any other number makes EnumAdapter throw
 * EnumConstantNotFoundException, which decoders catch.
 */
package edu.drariza.feedback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UploadSourceType implements WireEnum {
  UploadSourceTypeUnknown(0),

  UploadSourceTypeImageX(1);

  public static final ProtoAdapter<UploadSourceType> ADAPTER = new ProtoAdapter_UploadSourceType();

  /**
   * The number written on the wire, kept separate from ordinal(), so reordering constants does not
   * change the encoding.
   */
  private final int value;

  UploadSourceType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UploadSourceType fromValue(int value) {
    switch (value) {
      case 0: return UploadSourceTypeUnknown;
      case 1: return UploadSourceTypeImageX;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UploadSourceType extends EnumAdapter<UploadSourceType> {
    ProtoAdapter_UploadSourceType() {
      super(UploadSourceType.class);
    }

    @Override
    protected UploadSourceType fromValue(int value) {
      return UploadSourceType.fromValue(value);
    }
  }
}
