/*
 * Maps the two equipment type numbers, 0 and 1, to enum constants and back, and provides the Wire
 * adapter built on that mapping.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EquipmentType implements WireEnum {
  EquipmentTypeUnknown(0),

  EquipmentTypeAudio(1);

  public static final ProtoAdapter<EquipmentType> ADAPTER = new ProtoAdapter_EquipmentType();

  private final int value;

  EquipmentType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EquipmentType fromValue(int value) {
    // Anything but 0 or 1 returns null, so ADAPTER's decode throws EnumConstantNotFoundException
    // for it, for example for 2.
    switch (value) {
      case 0: return EquipmentTypeUnknown;
      case 1: return EquipmentTypeAudio;
      default: return null;
    }
  }

  /**
   * Exposes the constructor's number, which is what gets encoded.
   */
  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EquipmentType extends EnumAdapter<EquipmentType> {
    ProtoAdapter_EquipmentType() {
      super(EquipmentType.class);
    }

    @Override
    protected EquipmentType fromValue(int value) {
      return EquipmentType.fromValue(value);
    }
  }
}
