/*
 * Maps three equipment states to the fixed wire numbers 0 to 2, and ADAPTER reads and writes them
 * as protobuf varints through those numbers.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EquipState implements WireEnum {
  EquipStateUnknown(0),

  EquipStateNormal(1),

  EquipStateNoPermission(2);

  public static final ProtoAdapter<EquipState> ADAPTER = new ProtoAdapter_EquipState();

  private final int value;

  EquipState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EquipState fromValue(int value) {
    switch (value) {
      case 0: return EquipStateUnknown;
      case 1: return EquipStateNormal;
      case 2: return EquipStateNoPermission;
      // Any other number yields null, and EnumAdapter turns that into
      // EnumConstantNotFoundException for the message decoders to catch.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EquipState extends EnumAdapter<EquipState> {
    ProtoAdapter_EquipState() {
      super(EquipState.class);
    }

    @Override
    protected EquipState fromValue(int value) {
      return EquipState.fromValue(value);
    }
  }
}
