/*
 * Maps four question modes to the wire numbers 0 to 3 and back. getValue gives the number written,
 * and fromValue resolves a read number or returns null for any other. The nested adapter decodes
 * through fromValue, so an unmapped number fails with EnumConstantNotFoundException.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuestionMode implements WireEnum {
  Unknown(0),

  Interactive(1),

  Cocos(2),

  Static(3);

  public static final ProtoAdapter<QuestionMode> ADAPTER = new ProtoAdapter_QuestionMode();

  /**
   * The wire number is fixed per constant, independent of declaration order.
   */
  private final int value;

  QuestionMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QuestionMode fromValue(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Interactive;
      case 2: return Cocos;
      case 3: return Static;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_QuestionMode extends EnumAdapter<QuestionMode> {
    ProtoAdapter_QuestionMode() {
      super(QuestionMode.class);
    }

    @Override
    protected QuestionMode fromValue(int value) {
      return QuestionMode.fromValue(value);
    }
  }
}
