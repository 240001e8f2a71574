/*
 * Links wire numbers 0, 1 and 2 to teach type constants. getValue provides the number for writing,
 * and the nested adapter converts read numbers with the static fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomTeachType implements WireEnum {
  RoomTeachTypeUnknown(0),

  RoomTeachTypeLive(1),

  RoomTeachTypeRecord(2);

  public static final ProtoAdapter<RoomTeachType> ADAPTER = new ProtoAdapter_RoomTeachType();

  private final int value;

  RoomTeachType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomTeachType fromValue(int value) {
    switch (value) {
      case 0: return RoomTeachTypeUnknown;
      case 1: return RoomTeachTypeLive;
      case 2: return RoomTeachTypeRecord;
      // Unlisted numbers such as 3 return null rather than the unknown constant, so callers must
      // check.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoomTeachType extends EnumAdapter<RoomTeachType> {
    ProtoAdapter_RoomTeachType() {
      super(RoomTeachType.class);
    }

    @Override
    protected RoomTeachType fromValue(int value) {
      return RoomTeachType.fromValue(value);
    }
  }
}
