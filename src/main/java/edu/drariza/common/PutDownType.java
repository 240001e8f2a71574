package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * A single constant is bound to wire number 0, with getValue for writing and a nested adapter that
 * resolves decoded numbers through fromValue.
 */
public enum PutDownType implements WireEnum {
  PutDownTypeUnknown(0);

  public static final ProtoAdapter<PutDownType> ADAPTER = new ProtoAdapter_PutDownType();

  private final int value;

  PutDownType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PutDownType fromValue(int value) {
    switch (value) {
      case 0: return PutDownTypeUnknown;
      // Any nonzero number, such as 1, returns null, because only 0 has a constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_PutDownType extends EnumAdapter<PutDownType> {
    ProtoAdapter_PutDownType() {
      super(PutDownType.class);
    }

    @Override
    protected PutDownType fromValue(int value) {
      return PutDownType.fromValue(value);
    }
  }
}
