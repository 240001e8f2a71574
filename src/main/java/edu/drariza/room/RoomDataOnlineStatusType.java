/*
 * Maps the wire numbers 0, 1 and 2 to three online-status constants and back, and ADAPTER reads
 * and writes them as protobuf enum varints.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataOnlineStatusType implements WireEnum {
  RoomDataOnlineStatusTypeUnknown(0),

  RoomDataOnlineStatusTypeForeground(1),

  RoomDataOnlineStatusTypeBackground(2);

  public static final ProtoAdapter<RoomDataOnlineStatusType> ADAPTER = new ProtoAdapter_RoomDataOnlineStatusType();

  /**
   * This is the number written on the wire; getValue returns it unchanged.
   */
  private final int value;

  RoomDataOnlineStatusType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomDataOnlineStatusType fromValue(int value) {
    switch (value) {
      case 0: return RoomDataOnlineStatusTypeUnknown;
      case 1: return RoomDataOnlineStatusTypeForeground;
      case 2: return RoomDataOnlineStatusTypeBackground;
      // Any other number, such as 3, gives null. Decoders see that as a missing constant and keep
      // the raw value among the unknown fields.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoomDataOnlineStatusType extends EnumAdapter<RoomDataOnlineStatusType> {
    ProtoAdapter_RoomDataOnlineStatusType() {
      super(RoomDataOnlineStatusType.class);
    }

    @Override
    protected RoomDataOnlineStatusType fromValue(int value) {
      return RoomDataOnlineStatusType.fromValue(value);
    }
  }
}
