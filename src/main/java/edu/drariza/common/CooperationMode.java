/*
 * Lists the cooperation modes sent as protobuf enum numbers 0 to 2, mapping number to constant and
 * back for the Wire enum adapter declared below.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CooperationMode implements WireEnum {
  CooperationModeUnknown(0),

  CooperationModeRelay(1),

  CooperationModeTogether(2);

  public static final ProtoAdapter<CooperationMode> ADAPTER = new ProtoAdapter_CooperationMode();

  private final int value;

  CooperationMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static CooperationMode fromValue(int value) {
    // Unlisted numbers give null, and ADAPTER's decode reports them by throwing
    // EnumConstantNotFoundException with the raw number.
    switch (value) {
      case 0: return CooperationModeUnknown;
      case 1: return CooperationModeRelay;
      case 2: return CooperationModeTogether;
      default: return null;
    }
  }

  /**
   * Supplies the number the encoder writes; the order of the constants plays no part in it.
   */
  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CooperationMode extends EnumAdapter<CooperationMode> {
    ProtoAdapter_CooperationMode() {
      super(CooperationMode.class);
    }

    @Override
    protected CooperationMode fromValue(int value) {
      return CooperationMode.fromValue(value);
    }
  }
}
