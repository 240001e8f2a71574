/*
 * Gives four training states fixed int codes for Wire protobuf encoding, with an adapter that
 * turns wire numbers back into constants through fromValue.
 */
package edu.drariza.train;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrainStatus implements WireEnum {
  TrainStatusUnknown(0),

  TrainStatusPrepare(1),

  TrainStatusProcessing(2),

  /**
   * Code 3 is unused, so fromValue(3) returns null like any other undefined number.
   */
  TrainStatusShowLeaderboard(4);

  public static final ProtoAdapter<TrainStatus> ADAPTER = new ProtoAdapter_TrainStatus();

  private final int value;

  TrainStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static TrainStatus fromValue(int value) {
    switch (value) {
      case 0: return TrainStatusUnknown;
      case 1: return TrainStatusPrepare;
      case 2: return TrainStatusProcessing;
      case 4: return TrainStatusShowLeaderboard;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_TrainStatus extends EnumAdapter<TrainStatus> {
    ProtoAdapter_TrainStatus() {
      super(TrainStatus.class);
    }

    /**
     * A null here makes the Wire enum adapter raise EnumConstantNotFoundException, which message
     * decoders can catch to keep the raw number.
     */
    @Override
    protected TrainStatus fromValue(int value) {
      return TrainStatus.fromValue(value);
    }
  }
}
