/*
 * Lists the quiz states a QuizRecord can carry, each tied to the number written on the wire as a
 * varint, and supplies ADAPTER for reading and writing them.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuizState implements WireEnum {
  QuizStateUnknown(0),

  QuizStateNotStarted(1),

  QuizStateBegun(2);

  public static final ProtoAdapter<QuizState> ADAPTER = new ProtoAdapter_QuizState();

  private final int value;

  QuizState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QuizState fromValue(int value) {
    // Maps a wire number back to its constant. Any other number returns null, which ADAPTER
    // reports as EnumConstantNotFoundException so message decoders can keep the raw value.
    switch (value) {
      case 0: return QuizStateUnknown;
      case 1: return QuizStateNotStarted;
      case 2: return QuizStateBegun;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_QuizState extends EnumAdapter<QuizState> {
    ProtoAdapter_QuizState() {
      super(QuizState.class);
    }

    @Override
    protected QuizState fromValue(int value) {
      return QuizState.fromValue(value);
    }
  }
}
