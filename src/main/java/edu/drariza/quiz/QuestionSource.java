/*
 * Maps three question sources to the wire numbers 0 to 2 and back for Question's tag 6. getValue
 * gives the written number. fromValue resolves a read number, returning null for others, which the
 * nested adapter reports as EnumConstantNotFoundException.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuestionSource implements WireEnum {
  QuestionSourceUnknown(0),

  EMQuestion(1),

  ImportQuestion(2);

  public static final ProtoAdapter<QuestionSource> ADAPTER = new ProtoAdapter_QuestionSource();

  /**
   * Encoding uses this number, so reordering the constants would leave the wire format unchanged.
   */
  private final int value;

  QuestionSource(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QuestionSource fromValue(int value) {
    switch (value) {
      case 0: return QuestionSourceUnknown;
      case 1: return EMQuestion;
      case 2: return ImportQuestion;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_QuestionSource extends EnumAdapter<QuestionSource> {
    ProtoAdapter_QuestionSource() {
      super(QuestionSource.class);
    }

    @Override
    protected QuestionSource fromValue(int value) {
      return QuestionSource.fromValue(value);
    }
  }
}
