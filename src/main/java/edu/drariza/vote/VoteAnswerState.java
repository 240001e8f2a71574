/*
 * Maps the three answer states to their wire numbers 0, 1 and 2, and gives ADAPTER a lookup that
 * returns null for any other number, which the adapter reports as an unknown constant.
 */
package edu.drariza.vote;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VoteAnswerState implements WireEnum {
  VoteAnswerStateUnknown(0),

  VoteAnswerStateWrong(1),

  VoteAnswerStateRight(2);

  public static final ProtoAdapter<VoteAnswerState> ADAPTER = new ProtoAdapter_VoteAnswerState();

  private final int value;

  VoteAnswerState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static VoteAnswerState fromValue(int value) {
    // Any number outside 0 to 2, including negatives, returns null rather than throwing.
    switch (value) {
      case 0: return VoteAnswerStateUnknown;
      case 1: return VoteAnswerStateWrong;
      case 2: return VoteAnswerStateRight;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_VoteAnswerState extends EnumAdapter<VoteAnswerState> {
    ProtoAdapter_VoteAnswerState() {
      super(VoteAnswerState.class);
    }

    @Override
    protected VoteAnswerState fromValue(int value) {
      return VoteAnswerState.fromValue(value);
    }
  }
}
