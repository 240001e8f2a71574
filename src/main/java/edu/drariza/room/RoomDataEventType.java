/*
 * Maps the wire numbers 0 to 5 to six event constants and back, and ADAPTER reads and writes them
 * as protobuf enum varints.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataEventType implements WireEnum {
  RoomDataEventTypeUnknown(0),

  RoomDataEventTypeEnterRoom(1),

  RoomDataEventTypeLeaveRoom(2),

  RoomDataEventTypeSwitchBackground(3),

  RoomDataEventTypeSwitchForeground(4),

  RoomDataEventTypeHeartbeat(5);

  public static final ProtoAdapter<RoomDataEventType> ADAPTER = new ProtoAdapter_RoomDataEventType();

  /**
   * This is the number written on the wire. getValue returns it, and fromValue maps it back to the
   * constant.
   */
  private final int value;

  RoomDataEventType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomDataEventType fromValue(int value) {
    switch (value) {
      case 0: return RoomDataEventTypeUnknown;
      case 1: return RoomDataEventTypeEnterRoom;
      case 2: return RoomDataEventTypeLeaveRoom;
      case 3: return RoomDataEventTypeSwitchBackground;
      case 4: return RoomDataEventTypeSwitchForeground;
      case 5: return RoomDataEventTypeHeartbeat;
      // A number outside 0 to 5, such as 6, gives null. The adapter turns that into a
      // missing-constant error, which message decoders catch so they can keep the raw number as an
      // unknown field.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoomDataEventType extends EnumAdapter<RoomDataEventType> {
    ProtoAdapter_RoomDataEventType() {
      super(RoomDataEventType.class);
    }

    @Override
    protected RoomDataEventType fromValue(int value) {
      return RoomDataEventType.fromValue(value);
    }
  }
}
