/*
 * Lists the ways a quiz can be submitted, ties each way to its wire number, and supplies the
 * adapter that maps numbers back to constants.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SubmitQuizType implements WireEnum {
  SubmitQuizTypeUnknown(0),

  SubmitQuizTypePassive(1),

  SubmitQuizTypeInitiative(2);

  public static final ProtoAdapter<SubmitQuizType> ADAPTER = new ProtoAdapter_SubmitQuizType();

  private final int value;

  SubmitQuizType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SubmitQuizType fromValue(int value) {
    switch (value) {
      case 0: return SubmitQuizTypeUnknown;
      case 1: return SubmitQuizTypePassive;
      case 2: return SubmitQuizTypeInitiative;
      // A null result tells the adapter the number is undefined, and decoding then throws
      // EnumConstantNotFoundException carrying that number.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SubmitQuizType extends EnumAdapter<SubmitQuizType> {
    ProtoAdapter_SubmitQuizType() {
      super(SubmitQuizType.class);
    }

    @Override
    protected SubmitQuizType fromValue(int value) {
      return SubmitQuizType.fromValue(value);
    }
  }
}
