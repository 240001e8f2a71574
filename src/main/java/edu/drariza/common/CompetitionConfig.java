/*
 * Enumerates the competition config keys carried as protobuf enum numbers 0 to 2, pairing each
 * number with a constant through getValue and fromValue for Wire's enum adapter.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CompetitionConfig implements WireEnum {
  CompetitionConfigUnknown(0),

  DEFAULT_COMPETE_SWITCH(1),

  DEFAULT_COMPETITION_MODE(2);

  public static final ProtoAdapter<CompetitionConfig> ADAPTER = new ProtoAdapter_CompetitionConfig();

  private final int value;

  CompetitionConfig(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static CompetitionConfig fromValue(int value) {
    // Returns null for any number not listed, for example 3. ADAPTER's decode then throws
    // EnumConstantNotFoundException, which a containing message may catch to keep the raw number.
    switch (value) {
      case 0: return CompetitionConfigUnknown;
      case 1: return DEFAULT_COMPETE_SWITCH;
      case 2: return DEFAULT_COMPETITION_MODE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CompetitionConfig extends EnumAdapter<CompetitionConfig> {
    ProtoAdapter_CompetitionConfig() {
      super(CompetitionConfig.class);
    }

    @Override
    protected CompetitionConfig fromValue(int value) {
      return CompetitionConfig.fromValue(value);
    }
  }
}
