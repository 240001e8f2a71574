/*
 * Maps two judge rules to the wire numbers 0 and 1 and back. The nested adapter uses fromValue to
 * decode and getValue to encode; any other number resolves to null, and decoding then fails with
 * EnumConstantNotFoundException.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum JudgeRule implements WireEnum {
  JudgeRuleUnknown(0),

  JudgeRuleSelf(1);

  public static final ProtoAdapter<JudgeRule> ADAPTER = new ProtoAdapter_JudgeRule();

  /**
   * The wire number stays fixed per constant even if the constants are reordered.
   */
  private final int value;

  JudgeRule(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static JudgeRule fromValue(int value) {
    switch (value) {
      case 0: return JudgeRuleUnknown;
      case 1: return JudgeRuleSelf;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_JudgeRule extends EnumAdapter<JudgeRule> {
    ProtoAdapter_JudgeRule() {
      super(JudgeRule.class);
    }

    @Override
    protected JudgeRule fromValue(int value) {
      return JudgeRule.fromValue(value);
    }
  }
}
