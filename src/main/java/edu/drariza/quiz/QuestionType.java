/*
 * Maps five question types to the wire numbers 0 to 4 and back, for Question's tag 2. getValue is
 * what gets written. fromValue resolves a read number and returns null otherwise; the nested
 * adapter then throws EnumConstantNotFoundException, which Question.decode catches to keep the
 * number as an unknown field.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuestionType implements WireEnum {
  QuestionTypeUnknown(0),

  QuestionTypeConnection(1),

  QuestionTypeSingle(2),

  QuestionTypeTrueOrFalse(3),

  QuestionTypeMultiple(4);

  public static final ProtoAdapter<QuestionType> ADAPTER = new ProtoAdapter_QuestionType();

  /**
   * Encoding reads this field, not the ordinal, so new constants can be inserted anywhere without
   * shifting existing numbers.
   */
  private final int value;

  QuestionType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QuestionType fromValue(int value) {
    switch (value) {
      case 0: return QuestionTypeUnknown;
      case 1: return QuestionTypeConnection;
      case 2: return QuestionTypeSingle;
      case 3: return QuestionTypeTrueOrFalse;
      case 4: return QuestionTypeMultiple;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_QuestionType extends EnumAdapter<QuestionType> {
    ProtoAdapter_QuestionType() {
      super(QuestionType.class);
    }

    @Override
    protected QuestionType fromValue(int value) {
      return QuestionType.fromValue(value);
    }
  }
}
