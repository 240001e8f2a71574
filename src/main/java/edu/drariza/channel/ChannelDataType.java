/*
 * Maps each of the three data kinds to a fixed wire number and back, and exposes a Wire adapter
 * that encodes the kind by that number. Lookup goes through fromValue, so any number outside 0 to
 * 2 resolves to null.
 */
package edu.drariza.channel;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChannelDataType implements WireEnum {
  ChannelDataTypeUnknown(0),

  ChannelDataTypeJson(1),

  ChannelDataTypeProto(2);

  public static final ProtoAdapter<ChannelDataType> ADAPTER = new ProtoAdapter_ChannelDataType();

  private final int value;

  ChannelDataType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ChannelDataType fromValue(int value) {
    // Matches on the declared number rather than the ordinal, so the constant order can change
    // without changing the encoding.
    switch (value) {
      case 0: return ChannelDataTypeUnknown;
      case 1: return ChannelDataTypeJson;
      case 2: return ChannelDataTypeProto;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ChannelDataType extends EnumAdapter<ChannelDataType> {
    ProtoAdapter_ChannelDataType() {
      super(ChannelDataType.class);
    }

    @Override
    protected ChannelDataType fromValue(int value) {
      return ChannelDataType.fromValue(value);
    }
  }
}
