/*
 * Maps protobuf enum numbers to MediaBindType constants for Wire. Only 0 is defined, so decoders
 * that use ADAPTER treat every other number as unknown.
 */
package edu.drariza.classvideo;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaBindType implements WireEnum {
  MediaBindType_Unknown(0);

  public static final ProtoAdapter<MediaBindType> ADAPTER = new ProtoAdapter_MediaBindType();

  private final int value;

  MediaBindType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static MediaBindType fromValue(int value) {
    // Returns null for any value but 0. EnumAdapter then throws EnumConstantNotFoundException,
    // which the GetRoomPlayerDataRequest decoder catches to keep the number as an unknown field.
    switch (value) {
      case 0: return MediaBindType_Unknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_MediaBindType extends EnumAdapter<MediaBindType> {
    ProtoAdapter_MediaBindType() {
      super(MediaBindType.class);
    }

    @Override
    protected MediaBindType fromValue(int value) {
      return MediaBindType.fromValue(value);
    }
  }
}
