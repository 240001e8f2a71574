/*
 * A Wire enum that has one constant, numbered 0, plus the adapter that turns wire numbers into
 * that constant.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CocosVersion implements WireEnum {
  CocosVersionUnknown(0);

  public static final ProtoAdapter<CocosVersion> ADAPTER = new ProtoAdapter_CocosVersion();

  private final int value;

  CocosVersion(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static CocosVersion fromValue(int value) {
    switch (value) {
      case 0: return CocosVersionUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CocosVersion extends EnumAdapter<CocosVersion> {
    ProtoAdapter_CocosVersion() {
      super(CocosVersion.class);
    }

    @Override
    protected CocosVersion fromValue(int value) {
      return CocosVersion.fromValue(value);
    }
  }
}
