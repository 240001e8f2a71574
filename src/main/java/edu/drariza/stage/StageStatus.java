/*
 * Maps stage status wire numbers to enum constants and back for Wire protobuf encoding, with an
 * adapter that reads and writes the number; only 0 is defined.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StageStatus implements WireEnum {
  StageStatusUnknown(0);

  public static final ProtoAdapter<StageStatus> ADAPTER = new ProtoAdapter_StageStatus();

  private final int value;

  StageStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StageStatus fromValue(int value) {
    // Every number but 0 returns null, and the adapter below reports that to the decoding message
    // as an unknown enum constant.
    switch (value) {
      case 0: return StageStatusUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_StageStatus extends EnumAdapter<StageStatus> {
    ProtoAdapter_StageStatus() {
      super(StageStatus.class);
    }

    @Override
    protected StageStatus fromValue(int value) {
      return StageStatus.fromValue(value);
    }
  }
}
