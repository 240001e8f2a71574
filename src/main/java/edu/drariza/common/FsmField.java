package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FsmField implements WireEnum {
  FsmFieldUnknown(0),

  FieldStatus(1);

  public static final ProtoAdapter<FsmField> ADAPTER = new ProtoAdapter_FsmField();

  private final int value;

  FsmField(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FsmField fromValue(int value) {
    switch (value) {
      case 0: return FsmFieldUnknown;
      case 1: return FieldStatus;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_FsmField extends EnumAdapter<FsmField> {
    ProtoAdapter_FsmField() {
      super(FsmField.class);
    }

    @Override
    protected FsmField fromValue(int value) {
      return FsmField.fromValue(value);
    }
  }
}
