/*
 * Lists the audit room types with the integer each one carries on the wire, and supplies the enum
 * adapter that maps those integers back to constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FsmAuditRoomType implements WireEnum {
  FsmAuditRoomTypeUnknown(0),

  FsmAuditRoomInterrupt(1),

  FsmAuditRoomRecover(2),

  FsmAuditRoomClose(3);

  public static final ProtoAdapter<FsmAuditRoomType> ADAPTER = new ProtoAdapter_FsmAuditRoomType();

  private final int value;

  FsmAuditRoomType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FsmAuditRoomType fromValue(int value) {
    // Returns null for any number outside 0 to 3. The adapter treats that null as an unmapped
    // value during decoding, and message decoders then keep the number as an unknown field.
    switch (value) {
      case 0: return FsmAuditRoomTypeUnknown;
      case 1: return FsmAuditRoomInterrupt;
      case 2: return FsmAuditRoomRecover;
      case 3: return FsmAuditRoomClose;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // The adapter writes this declared number, not the ordinal, as the varint.
    return value;
  }

  private static final class ProtoAdapter_FsmAuditRoomType extends EnumAdapter<FsmAuditRoomType> {
    ProtoAdapter_FsmAuditRoomType() {
      super(FsmAuditRoomType.class);
    }

    @Override
    protected FsmAuditRoomType fromValue(int value) {
      return FsmAuditRoomType.fromValue(value);
    }
  }
}
