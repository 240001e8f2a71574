/*
 * Assigns the wire numbers 0 through 5 to the media status constants, and fromValue and getValue
 * let Wire's EnumAdapter convert in both directions.
 */
package edu.drariza.classvideo;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaStatus implements WireEnum {
  Status_Unknown(0),

  Status_Start(1),

  Status_Stop(2),

  Status_Playing(3),

  Status_Pausing(4),

  Status_Loading(5);

  public static final ProtoAdapter<MediaStatus> ADAPTER = new ProtoAdapter_MediaStatus();

  /**
   * This is the number written on the wire, so changing a constant's number changes how encoded
   * messages that already exist are read.
   */
  private final int value;

  MediaStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static MediaStatus fromValue(int value) {
    // Values outside 0 to 5, for example 6 or -1, return null, which makes ADAPTER's decode throw
    // EnumConstantNotFoundException. The Media decoder catches it and keeps the raw number.
    switch (value) {
      case 0: return Status_Unknown;
      case 1: return Status_Start;
      case 2: return Status_Stop;
      case 3: return Status_Playing;
      case 4: return Status_Pausing;
      case 5: return Status_Loading;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_MediaStatus extends EnumAdapter<MediaStatus> {
    ProtoAdapter_MediaStatus() {
      super(MediaStatus.class);
    }

    @Override
    protected MediaStatus fromValue(int value) {
      return MediaStatus.fromValue(value);
    }
  }
}
