/*
 * Maps the four video modes to their protobuf numbers 0 to 3 and back, with an adapter so that
 * messages can read and write the mode as a varint.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VideoMode implements WireEnum {
  VideoModeUnknown(0),

  VideoModeBoard(1),

  VideoModeHuman(2),

  VideoModeRoomBoard(3);

  public static final ProtoAdapter<VideoMode> ADAPTER = new ProtoAdapter_VideoMode();

  private final int value;

  VideoMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static VideoMode fromValue(int value) {
    // Any other number, for example 7, yields null; EnumAdapter turns that null into
    // EnumConstantNotFoundException while decoding.
    switch (value) {
      case 0: return VideoModeUnknown;
      case 1: return VideoModeBoard;
      case 2: return VideoModeHuman;
      case 3: return VideoModeRoomBoard;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_VideoMode extends EnumAdapter<VideoMode> {
    ProtoAdapter_VideoMode() {
      super(VideoMode.class);
    }

    @Override
    protected VideoMode fromValue(int value) {
      // Delegates so that the adapter and direct callers share one mapping.
      return VideoMode.fromValue(value);
    }
  }
}
