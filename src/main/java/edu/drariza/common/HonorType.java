/*
 * Wire enum for honor kinds numbered 0, 1 and 2. Honor stores it at tag 1 and catches the decode
 * failure raised for any number outside this set.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HonorType implements WireEnum {
  HonorTypeUnknown(0),

  HonorTypeContinuousRight(1),

  HonorTypeAccumulative(2);

  public static final ProtoAdapter<HonorType> ADAPTER = new ProtoAdapter_HonorType();

  private final int value;

  HonorType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static HonorType fromValue(int value) {
    switch (value) {
      case 0: return HonorTypeUnknown;
      case 1: return HonorTypeContinuousRight;
      case 2: return HonorTypeAccumulative;
      // Any other number, such as 3, returns null. That null is what makes HonorType.ADAPTER throw
      // EnumConstantNotFoundException and sends Honor's decode into its catch branch.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_HonorType extends EnumAdapter<HonorType> {
    ProtoAdapter_HonorType() {
      super(HonorType.class);
    }

    @Override
    protected HonorType fromValue(int value) {
      return HonorType.fromValue(value);
    }
  }
}
