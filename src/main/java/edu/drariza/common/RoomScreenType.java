/*
 * Binds wire numbers 0, 1 and 2 to screen type constants. getValue yields the number to write, and
 * the nested adapter maps read numbers back through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomScreenType implements WireEnum {
  RoomScreenTypeUnknown(0),

  RoomScreenTypeTriSplit(1),

  RoomScreenTypeHalf(2);

  public static final ProtoAdapter<RoomScreenType> ADAPTER = new ProtoAdapter_RoomScreenType();

  private final int value;

  RoomScreenType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomScreenType fromValue(int value) {
    switch (value) {
      case 0: return RoomScreenTypeUnknown;
      case 1: return RoomScreenTypeTriSplit;
      case 2: return RoomScreenTypeHalf;
      // Numbers beyond 0 to 2 give null, so a decoded 4, for example, has no constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoomScreenType extends EnumAdapter<RoomScreenType> {
    ProtoAdapter_RoomScreenType() {
      super(RoomScreenType.class);
    }

    @Override
    protected RoomScreenType fromValue(int value) {
      return RoomScreenType.fromValue(value);
    }
  }
}
