/*
 * Declares a train-stop enum with one constant numbered 0, plus the adapter that writes and reads
 * it as that number.
 */
package edu.drariza.train;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrainStopType implements WireEnum {
  TrainStopTypeUnknown(0);

  public static final ProtoAdapter<TrainStopType> ADAPTER = new ProtoAdapter_TrainStopType();

  private final int value;

  TrainStopType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static TrainStopType fromValue(int value) {
    // Only 0 maps to a constant; every other number returns null, which the EnumAdapter reports as
    // EnumConstantNotFoundException.
    switch (value) {
      case 0: return TrainStopTypeUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_TrainStopType extends EnumAdapter<TrainStopType> {
    ProtoAdapter_TrainStopType() {
      super(TrainStopType.class);
    }

    @Override
    protected TrainStopType fromValue(int value) {
      // Delegates to the static lookup so the adapter and direct callers share one
      // number-to-constant table.
      return TrainStopType.fromValue(value);
    }
  }
}
