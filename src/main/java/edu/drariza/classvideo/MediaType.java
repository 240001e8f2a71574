/*
 * Assigns the wire numbers 0, 1 and 2 to the unknown, audio and video types, and fromValue and
 * getValue give Wire's EnumAdapter both directions of the mapping.
 */
package edu.drariza.classvideo;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaType implements WireEnum {
  MediaType_Unknown(0),

  MediaType_Audio(1),

  MediaType_Video(2);

  public static final ProtoAdapter<MediaType> ADAPTER = new ProtoAdapter_MediaType();

  private final int value;

  MediaType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static MediaType fromValue(int value) {
    // Any other number returns null, which ADAPTER turns into EnumConstantNotFoundException; the
    // Media decoder then leaves media_type at MediaType_Unknown.
    switch (value) {
      case 0: return MediaType_Unknown;
      case 1: return MediaType_Audio;
      case 2: return MediaType_Video;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_MediaType extends EnumAdapter<MediaType> {
    ProtoAdapter_MediaType() {
      super(MediaType.class);
    }

    @Override
    protected MediaType fromValue(int value) {
      return MediaType.fromValue(value);
    }
  }
}
