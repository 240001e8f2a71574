/*
 * Wire enum that selects a competition rule, numbered 0 and 1. ADAPTER converts between constants
 * and varint numbers through getValue and fromValue.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CompetitionRule implements WireEnum {
  CompetitionRuleOnline(0),

  CompetitionRuleMission(1);

  public static final ProtoAdapter<CompetitionRule> ADAPTER = new ProtoAdapter_CompetitionRule();

  private final int value;

  CompetitionRule(int value) {
    this.value = value;
  }

  public static CompetitionRule fromValue(int value) {
    switch (value) {
      case 0: return CompetitionRuleOnline;
      case 1: return CompetitionRuleMission;
      // Any number other than 0 or 1 yields null, and the adapter turns that into a not-found
      // error for the calling decoder.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CompetitionRule extends EnumAdapter<CompetitionRule> {
    ProtoAdapter_CompetitionRule() {
      super(CompetitionRule.class);
    }

    @Override
    protected CompetitionRule fromValue(int value) {
      return CompetitionRule.fromValue(value);
    }
  }
}
