/*
 * Maps the single protobuf number 0 to its one constant and back, so messages can carry this value
 * as a varint.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomUsage implements WireEnum {
  RoomUsageUnknown(0);

  /**
   * Decoding goes through fromValue below; any number but 0 gives null there, which EnumAdapter
   * reports as an EnumConstantNotFoundException instead of returning a constant.
   */
  public static final ProtoAdapter<RoomUsage> ADAPTER = new ProtoAdapter_RoomUsage();

  private final int value;

  RoomUsage(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomUsage fromValue(int value) {
    switch (value) {
      case 0: return RoomUsageUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoomUsage extends EnumAdapter<RoomUsage> {
    ProtoAdapter_RoomUsage() {
      super(RoomUsage.class);
    }

    @Override
    protected RoomUsage fromValue(int value) {
      return RoomUsage.fromValue(value);
    }
  }
}
