/*
 * Defines the ratio values this package knows, each bound to its wire number, and an ADAPTER that
 * encodes them as varints.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Ratio implements WireEnum {
  RatioUnknown(0),

  DefaultRatio(1);

  public static final ProtoAdapter<Ratio> ADAPTER = new ProtoAdapter_Ratio();

  private final int value;

  Ratio(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static Ratio fromValue(int value) {
    // Numbers other than 0 and 1 give null, which ADAPTER reports as EnumConstantNotFoundException
    // rather than returning a constant.
    switch (value) {
      case 0: return RatioUnknown;
      case 1: return DefaultRatio;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Ratio extends EnumAdapter<Ratio> {
    ProtoAdapter_Ratio() {
      super(Ratio.class);
    }

    @Override
    protected Ratio fromValue(int value) {
      return Ratio.fromValue(value);
    }
  }
}
