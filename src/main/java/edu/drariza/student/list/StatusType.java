/*
 * Lists the two known status numbers and maps wire integers to constants, 0 to StatusTypeUnknown
 * and 1 to StatusTypeEnable. The nested adapter converts through fromValue, and any other number
 * gives null, which the message decoders in this package keep as an unknown field.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StatusType implements WireEnum {
  StatusTypeUnknown(0),

  StatusTypeEnable(1);

  public static final ProtoAdapter<StatusType> ADAPTER = new ProtoAdapter_StatusType();

  private final int value;

  StatusType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StatusType fromValue(int value) {
    switch (value) {
      case 0: return StatusTypeUnknown;
      case 1: return StatusTypeEnable;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_StatusType extends EnumAdapter<StatusType> {
    ProtoAdapter_StatusType() {
      super(StatusType.class);
    }

    @Override
    protected StatusType fromValue(int value) {
      return StatusType.fromValue(value);
    }
  }
}
