/*
 * Maps each of the four channel kinds to a fixed wire number and back, with a Wire adapter that
 * encodes the kind by that number. The adapter resolves numbers through fromValue, so any value
 * outside 0 to 3 yields null.
 */
package edu.drariza.channel;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChannelType implements WireEnum {
  ChannelTypeUnknown(0),

  ChannelTypeLowHotsoon(1),

  ChannelTypeHighHotsoon(2),

  ChannelTypeFrontier(3);

  public static final ProtoAdapter<ChannelType> ADAPTER = new ProtoAdapter_ChannelType();

  private final int value;

  ChannelType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ChannelType fromValue(int value) {
    // Each case returns the constant declared with that number; the ordinal plays no part.
    switch (value) {
      case 0: return ChannelTypeUnknown;
      case 1: return ChannelTypeLowHotsoon;
      case 2: return ChannelTypeHighHotsoon;
      case 3: return ChannelTypeFrontier;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ChannelType extends EnumAdapter<ChannelType> {
    ProtoAdapter_ChannelType() {
      super(ChannelType.class);
    }

    @Override
    protected ChannelType fromValue(int value) {
      return ChannelType.fromValue(value);
    }
  }
}
