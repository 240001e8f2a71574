/*
 * Enum of a judged round's outcome, mapping the wire numbers 0, 1 and 2 to unknown, right and
 * wrong; the nested EnumAdapter decodes through fromValue.
 */
package edu.drariza.train;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoundResult implements WireEnum {
  RoundResultUnknown(0),

  RoundResultRight(1),

  RoundResultWrong(2);

  public static final ProtoAdapter<RoundResult> ADAPTER = new ProtoAdapter_RoundResult();

  private final int value;

  RoundResult(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Turns a wire number into a constant and gives null for any other number.
   */
  public static RoundResult fromValue(int value) {
    switch (value) {
      case 0: return RoundResultUnknown;
      case 1: return RoundResultRight;
      case 2: return RoundResultWrong;
      // A null here makes the EnumAdapter throw EnumConstantNotFoundException, which
      // RoundJudgeRequest's decoder catches to keep the number as an unknown field.
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoundResult extends EnumAdapter<RoundResult> {
    ProtoAdapter_RoundResult() {
      super(RoundResult.class);
    }

    @Override
    protected RoundResult fromValue(int value) {
      return RoundResult.fromValue(value);
    }
  }
}
