/*
 * Maps each of the four push targets to a fixed wire number and back, with a Wire adapter that
 * reads and writes the target by that number. The adapter's lookup delegates to fromValue, so any
 * number outside 0 to 3 gives null.
 */
package edu.drariza.channel;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChannelPushType implements WireEnum {
  ChannelPushTypeUnknown(0),

  ChannelPushByDeviceId(1),

  ChannelPushByRoomId(2),

  ChannelPushByUserId(3);

  public static final ProtoAdapter<ChannelPushType> ADAPTER = new ProtoAdapter_ChannelPushType();

  private final int value;

  ChannelPushType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ChannelPushType fromValue(int value) {
    // Switches on the declared number, not the ordinal; a number added to the enum must also be
    // added here or it decodes as null.
    switch (value) {
      case 0: return ChannelPushTypeUnknown;
      case 1: return ChannelPushByDeviceId;
      case 2: return ChannelPushByRoomId;
      case 3: return ChannelPushByUserId;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ChannelPushType extends EnumAdapter<ChannelPushType> {
    ProtoAdapter_ChannelPushType() {
      super(ChannelPushType.class);
    }

    @Override
    protected ChannelPushType fromValue(int value) {
      return ChannelPushType.fromValue(value);
    }
  }
}
