/*
 * Maps the two close-room type constants to and from their protobuf integer values, and exposes
 * ADAPTER, which reads and writes them as varints through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FsmCloseRoomType implements WireEnum {
  FsmCloseRoomTypeUnknown(0),

  FsmCloseRoomTypeAudit(1);

  /**
   * Decoding a number with no constant here makes this adapter throw EnumConstantNotFoundException
   * rather than return null.
   */
  public static final ProtoAdapter<FsmCloseRoomType> ADAPTER = new ProtoAdapter_FsmCloseRoomType();

  private final int value;

  FsmCloseRoomType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FsmCloseRoomType fromValue(int value) {
    switch (value) {
      case 0: return FsmCloseRoomTypeUnknown;
      case 1: return FsmCloseRoomTypeAudit;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_FsmCloseRoomType extends EnumAdapter<FsmCloseRoomType> {
    ProtoAdapter_FsmCloseRoomType() {
      super(FsmCloseRoomType.class);
    }

    @Override
    protected FsmCloseRoomType fromValue(int value) {
      return FsmCloseRoomType.fromValue(value);
    }
  }
}
