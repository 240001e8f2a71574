/*
 * Maps five interactive question kinds to the fixed wire numbers 0 to 4 and back. getValue gives
 * the number that is written. fromValue turns a read number into a constant, and the nested
 * EnumAdapter calls it so Wire can read and write this enum, as in Question's tag 7.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveQuestionType implements WireEnum {
  InteractiveQuestionTypeUnknown(0),

  InteractiveQuestionTypeLine(1),

  InteractiveQuestionTypeClick(2),

  InteractiveQuestionTypeDrag(3),

  InteractiveQuestionTypeFill(4);

  /**
   * A number outside 0 to 4 makes fromValue return null. The adapter then throws
   * EnumConstantNotFoundException, which Question.decode turns into an unknown field.
   */
  public static final ProtoAdapter<InteractiveQuestionType> ADAPTER = new ProtoAdapter_InteractiveQuestionType();

  /**
   * The wire number comes from this field, not from declaration order, so reordering the constants
   * does not change the encoding.
   */
  private final int value;

  InteractiveQuestionType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static InteractiveQuestionType fromValue(int value) {
    switch (value) {
      case 0: return InteractiveQuestionTypeUnknown;
      case 1: return InteractiveQuestionTypeLine;
      case 2: return InteractiveQuestionTypeClick;
      case 3: return InteractiveQuestionTypeDrag;
      case 4: return InteractiveQuestionTypeFill;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_InteractiveQuestionType extends EnumAdapter<InteractiveQuestionType> {
    ProtoAdapter_InteractiveQuestionType() {
      super(InteractiveQuestionType.class);
    }

    @Override
    protected InteractiveQuestionType fromValue(int value) {
      return InteractiveQuestionType.fromValue(value);
    }
  }
}
