/*
 * Wire enum with the single constant LevelUnknown, numbered 0. ADAPTER writes that number and
 * reads numbers back through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HonorLevel implements WireEnum {
  LevelUnknown(0);

  public static final ProtoAdapter<HonorLevel> ADAPTER = new ProtoAdapter_HonorLevel();

  private final int value;

  HonorLevel(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static HonorLevel fromValue(int value) {
    switch (value) {
      case 0: return LevelUnknown;
      // Every number other than 0 gives null, which makes ADAPTER's decode throw
      // EnumConstantNotFoundException for callers to catch.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_HonorLevel extends EnumAdapter<HonorLevel> {
    ProtoAdapter_HonorLevel() {
      super(HonorLevel.class);
    }

    @Override
    protected HonorLevel fromValue(int value) {
      return HonorLevel.fromValue(value);
    }
  }
}
