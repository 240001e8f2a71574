/*
 * Lists the two sender kinds with their protobuf numbers, 0 and 1, and supplies the Wire enum
 * adapter that SenderInfo uses for field 5. The adapter maps a number back to a constant through
 * fromValue.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SenderType implements WireEnum {
  SenderTypeUser(0),

  SenderTypeGroup(1);

  public static final ProtoAdapter<SenderType> ADAPTER = new ProtoAdapter_SenderType();

  private final int value;

  SenderType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SenderType fromValue(int value) {
    switch (value) {
      case 0: return SenderTypeUser;
      case 1: return SenderTypeGroup;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * When fromValue gives null, Wire's EnumAdapter raises EnumConstantNotFoundException, which
   * SenderInfo's decode catches.
   */
  private static final class ProtoAdapter_SenderType extends EnumAdapter<SenderType> {
    ProtoAdapter_SenderType() {
      super(SenderType.class);
    }

    @Override
    protected SenderType fromValue(int value) {
      return SenderType.fromValue(value);
    }
  }
}
