/*
 * Maps the three upload-type constants to the protobuf enum numbers 0, 1 and 2, and the nested
 * adapter converts between wire varints and constants.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataUploadType implements WireEnum {
  RoomDataUploadTypeUnknown(0),

  RoomDataUploadTypeInClass(1),

  RoomDataUploadTypePlayback(2);

  public static final ProtoAdapter<RoomDataUploadType> ADAPTER = new ProtoAdapter_RoomDataUploadType();

  private final int value;

  RoomDataUploadType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomDataUploadType fromValue(int value) {
    // Any number other than 0 to 2 yields null, which the EnumAdapter reports to callers as
    // EnumConstantNotFoundException.
    switch (value) {
      case 0: return RoomDataUploadTypeUnknown;
      case 1: return RoomDataUploadTypeInClass;
      case 2: return RoomDataUploadTypePlayback;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // This number, not ordinal(), is what gets written, so reordering constants leaves encoded
    // data unchanged but changing a number does not.
    return value;
  }

  private static final class ProtoAdapter_RoomDataUploadType extends EnumAdapter<RoomDataUploadType> {
    ProtoAdapter_RoomDataUploadType() {
      super(RoomDataUploadType.class);
    }

    @Override
    protected RoomDataUploadType fromValue(int value) {
      return RoomDataUploadType.fromValue(value);
    }
  }
}
