/*
 * Wire enum holding one constant, QualityUnknown, with wire number 0. Its EnumAdapter decodes
 * through fromValue, so only the number 0 resolves to a constant.
 */
package edu.drariza.devicedetect;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Quality implements WireEnum {
  QualityUnknown(0);

  public static final ProtoAdapter<Quality> ADAPTER = new ProtoAdapter_Quality();

  private final int value;

  Quality(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static Quality fromValue(int value) {
    switch (value) {
      case 0: return QualityUnknown;
      // A null result signals EnumAdapter that the number has no constant, and it raises
      // EnumConstantNotFoundException for the caller.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Quality extends EnumAdapter<Quality> {
    ProtoAdapter_Quality() {
      super(Quality.class);
    }

    @Override
    protected Quality fromValue(int value) {
      return Quality.fromValue(value);
    }
  }
}
