/*
 * Defines a Wire enum with a single constant, numbered 0, and an adapter that maps wire numbers
 * back to it.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CocosMsgType implements WireEnum {
  CocosMsgTypeUnknown(0);

  public static final ProtoAdapter<CocosMsgType> ADAPTER = new ProtoAdapter_CocosMsgType();

  private final int value;

  CocosMsgType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static CocosMsgType fromValue(int value) {
    switch (value) {
      case 0: return CocosMsgTypeUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CocosMsgType extends EnumAdapter<CocosMsgType> {
    ProtoAdapter_CocosMsgType() {
      super(CocosMsgType.class);
    }

    @Override
    protected CocosMsgType fromValue(int value) {
      return CocosMsgType.fromValue(value);
    }
  }
}
