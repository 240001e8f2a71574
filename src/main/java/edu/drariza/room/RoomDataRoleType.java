/*
 * Maps the wire numbers 0 and 1 to two role constants and back, and ADAPTER reads and writes them
 * as protobuf enum varints.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataRoleType implements WireEnum {
  RoomDataRoleTypeUnknown(0),

  RoomDataRoleTypeStudent(1);

  public static final ProtoAdapter<RoomDataRoleType> ADAPTER = new ProtoAdapter_RoomDataRoleType();

  /**
   * This is the number written on the wire; getValue returns it unchanged.
   */
  private final int value;

  RoomDataRoleType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomDataRoleType fromValue(int value) {
    switch (value) {
      case 0: return RoomDataRoleTypeUnknown;
      case 1: return RoomDataRoleTypeStudent;
      // Every other number, including 2, gives null, so a decoder treats it as a missing constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoomDataRoleType extends EnumAdapter<RoomDataRoleType> {
    ProtoAdapter_RoomDataRoleType() {
      super(RoomDataRoleType.class);
    }

    @Override
    protected RoomDataRoleType fromValue(int value) {
      return RoomDataRoleType.fromValue(value);
    }
  }
}
