/*
 * Maps two interactive strategy kinds to the wire numbers 0 and 1 and back. getValue supplies the
 * written number. fromValue resolves a read number and returns null for anything else, and the
 * nested adapter relies on it for Question's tag 9.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveStrategy implements WireEnum {
  InteractiveStrategyUnknown(0),

  InteractiveStrategyQuiz(1);

  /**
   * Any number other than 0 or 1 makes decoding throw EnumConstantNotFoundException.
   */
  public static final ProtoAdapter<InteractiveStrategy> ADAPTER = new ProtoAdapter_InteractiveStrategy();

  /**
   * The wire number is taken from here, not from the constant's position.
   */
  private final int value;

  InteractiveStrategy(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static InteractiveStrategy fromValue(int value) {
    switch (value) {
      case 0: return InteractiveStrategyUnknown;
      case 1: return InteractiveStrategyQuiz;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_InteractiveStrategy extends EnumAdapter<InteractiveStrategy> {
    ProtoAdapter_InteractiveStrategy() {
      super(InteractiveStrategy.class);
    }

    @Override
    protected InteractiveStrategy fromValue(int value) {
      return InteractiveStrategy.fromValue(value);
    }
  }
}
