/*
 * Defines the cooperation match rules as protobuf enum constants numbered 0 to 2 and supplies the
 * Wire adapter that reads and writes them by number.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CooperationMatchRule implements WireEnum {
  CooperationMatchRuleUnknown(0),

  CooperationMatchRuleMission(1),

  CooperationMatchRuleOpponent(2);

  public static final ProtoAdapter<CooperationMatchRule> ADAPTER = new ProtoAdapter_CooperationMatchRule();

  private final int value;

  CooperationMatchRule(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static CooperationMatchRule fromValue(int value) {
    // Numbers outside the listed cases, such as 5, yield null, which ADAPTER's decode turns into
    // EnumConstantNotFoundException rather than a constant.
    switch (value) {
      case 0: return CooperationMatchRuleUnknown;
      case 1: return CooperationMatchRuleMission;
      case 2: return CooperationMatchRuleOpponent;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Shares the fromValue mapping above, so both stay in step when a rule is added.
   */
  private static final class ProtoAdapter_CooperationMatchRule extends EnumAdapter<CooperationMatchRule> {
    ProtoAdapter_CooperationMatchRule() {
      super(CooperationMatchRule.class);
    }

    @Override
    protected CooperationMatchRule fromValue(int value) {
      return CooperationMatchRule.fromValue(value);
    }
  }
}
