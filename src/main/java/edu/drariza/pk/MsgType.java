/*
 * Maps the four message kinds to their protobuf numbers 0 to 3 and back. fromValue switches on the
 * number and returns null for anything else, such as 4. The nested adapter delegates to fromValue
 * when reading, and getValue supplies the number that is written out.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MsgType implements WireEnum {
  MsgTypeUnknown(0),

  MsgTypeChat(1),

  MsgTypeSystem(2),

  MsgGroupAllRight(3);

  public static final ProtoAdapter<MsgType> ADAPTER = new ProtoAdapter_MsgType();

  private final int value;

  MsgType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null rather than throwing, so direct callers must check the result.
   */
  public static MsgType fromValue(int value) {
    switch (value) {
      case 0: return MsgTypeUnknown;
      case 1: return MsgTypeChat;
      case 2: return MsgTypeSystem;
      case 3: return MsgGroupAllRight;
      default: return null;
    }
  }

  private static final class ProtoAdapter_MsgType extends EnumAdapter<MsgType> {
    ProtoAdapter_MsgType() {
      super(MsgType.class);
    }

    @Override
    protected MsgType fromValue(int value) {
      return MsgType.fromValue(value);
    }
  }
}
