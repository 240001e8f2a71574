/*
 * Maps the wire numbers 0, 1 and 2 to three status constants and back, and ADAPTER reads and
 * writes them as protobuf enum varints.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataStatusType implements WireEnum {
  RoomDataStatusTypeUnknown(0),

  RoomDataStatusTypeEnable(1),

  RoomDataStatusTypeDisable(2);

  public static final ProtoAdapter<RoomDataStatusType> ADAPTER = new ProtoAdapter_RoomDataStatusType();

  /**
   * This is the number written on the wire; getValue returns it and fromValue maps it back.
   */
  private final int value;

  RoomDataStatusType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomDataStatusType fromValue(int value) {
    switch (value) {
      case 0: return RoomDataStatusTypeUnknown;
      case 1: return RoomDataStatusTypeEnable;
      case 2: return RoomDataStatusTypeDisable;
      // Any other number, such as 3, gives null, which the adapter reports as a missing constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoomDataStatusType extends EnumAdapter<RoomDataStatusType> {
    ProtoAdapter_RoomDataStatusType() {
      super(RoomDataStatusType.class);
    }

    @Override
    protected RoomDataStatusType fromValue(int value) {
      return RoomDataStatusType.fromValue(value);
    }
  }
}
