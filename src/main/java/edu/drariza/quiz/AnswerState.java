/*
 * Lists the states an answer can take, each tied to its wire number, and supplies the Wire adapter
 * that encodes and decodes them.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AnswerState implements WireEnum {
  AnswerStateUnknown(0),

  AnswerStateRight(1),

  AnswerStateEmpty(2);

  public static final ProtoAdapter<AnswerState> ADAPTER = new ProtoAdapter_AnswerState();

  private final int value;

  AnswerState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static AnswerState fromValue(int value) {
    switch (value) {
      case 0: return AnswerStateUnknown;
      case 1: return AnswerStateRight;
      case 2: return AnswerStateEmpty;
      // Numbers other than 0, 1 and 2 give null, which the adapter reports as
      // EnumConstantNotFoundException so callers can keep the raw value.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_AnswerState extends EnumAdapter<AnswerState> {
    ProtoAdapter_AnswerState() {
      super(AnswerState.class);
    }

    @Override
    protected AnswerState fromValue(int value) {
      return AnswerState.fromValue(value);
    }
  }
}
