/*
 * Enum of a round's phase, mapping the wire numbers 0, 1 and 2 to unknown, answering and showing
 * the result; the nested EnumAdapter decodes through fromValue.
 */
package edu.drariza.train;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoundStatus implements WireEnum {
  RoundStatusUnknown(0),

  RoundStatusAnswering(1),

  RoundStatusShowResult(2);

  public static final ProtoAdapter<RoundStatus> ADAPTER = new ProtoAdapter_RoundStatus();

  private final int value;

  RoundStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Turns a wire number into a constant; numbers other than 0 to 2 give null.
   */
  public static RoundStatus fromValue(int value) {
    switch (value) {
      case 0: return RoundStatusUnknown;
      case 1: return RoundStatusAnswering;
      case 2: return RoundStatusShowResult;
      // Returning null makes the EnumAdapter throw EnumConstantNotFoundException when decoding an
      // unlisted number.
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoundStatus extends EnumAdapter<RoundStatus> {
    ProtoAdapter_RoundStatus() {
      super(RoundStatus.class);
    }

    @Override
    protected RoundStatus fromValue(int value) {
      return RoundStatus.fromValue(value);
    }
  }
}
