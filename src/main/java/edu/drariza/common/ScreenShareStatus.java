/*
 * Two constants, numbered 0 and 1, that travel as protobuf varints: getValue gives the number on
 * write and fromValue maps it back on read.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ScreenShareStatus implements WireEnum {
  ScreenShareStatusUnknown(0),

  ScreenShareStateNormal(1);

  /**
   * Any number other than 0 or 1 gets null from fromValue, so the adapter throws
   * EnumConstantNotFoundException instead of returning a constant; enclosing messages must catch
   * that to keep the raw number.
   */
  public static final ProtoAdapter<ScreenShareStatus> ADAPTER = new ProtoAdapter_ScreenShareStatus();

  private final int value;

  ScreenShareStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ScreenShareStatus fromValue(int value) {
    switch (value) {
      case 0: return ScreenShareStatusUnknown;
      case 1: return ScreenShareStateNormal;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ScreenShareStatus extends EnumAdapter<ScreenShareStatus> {
    ProtoAdapter_ScreenShareStatus() {
      super(ScreenShareStatus.class);
    }

    @Override
    protected ScreenShareStatus fromValue(int value) {
      return ScreenShareStatus.fromValue(value);
    }
  }
}
