/*
 * Two constants, numbered 0 and 1, that travel as protobuf varints: getValue supplies the number
 * on write and fromValue maps it back on read.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomUseType implements WireEnum {
  RoomUseTypeUnknown(0),

  UnknownRoom(1);

  /**
   * Reading 2 or any other number not handled in fromValue yields null there, so the adapter
   * throws EnumConstantNotFoundException rather than inventing a constant.
   */
  public static final ProtoAdapter<RoomUseType> ADAPTER = new ProtoAdapter_RoomUseType();

  private final int value;

  RoomUseType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomUseType fromValue(int value) {
    switch (value) {
      case 0: return RoomUseTypeUnknown;
      case 1: return UnknownRoom;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoomUseType extends EnumAdapter<RoomUseType> {
    ProtoAdapter_RoomUseType() {
      super(RoomUseType.class);
    }

    @Override
    protected RoomUseType fromValue(int value) {
      return RoomUseType.fromValue(value);
    }
  }
}
