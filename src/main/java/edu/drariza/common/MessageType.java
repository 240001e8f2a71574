/*
 * Pairs wire numbers 0 and 1 with message kinds. The nested adapter reads a number and resolves it
 * with the static fromValue, while getValue gives the number back for writing.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MessageType implements WireEnum {
  MessageTypeUnknown(0),

  MessageTypeAuditWarn(1);

  public static final ProtoAdapter<MessageType> ADAPTER = new ProtoAdapter_MessageType();

  private final int value;

  MessageType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static MessageType fromValue(int value) {
    switch (value) {
      case 0: return MessageTypeUnknown;
      case 1: return MessageTypeAuditWarn;
      // Null is returned for any other number, for example 2, instead of falling back to the
      // unknown constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_MessageType extends EnumAdapter<MessageType> {
    ProtoAdapter_MessageType() {
      super(MessageType.class);
    }

    @Override
    protected MessageType fromValue(int value) {
      return MessageType.fromValue(value);
    }
  }
}
