/*
 * Lists the four equipment kinds that RtcConfig carries under tag 3, each tied to the integer
 * written on the wire; ADAPTER maps wire integers back to constants through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RtcEquipment implements WireEnum {
  RtcEquipmentUnknown(0),

  /**
   * 主设备类型
   */
  RtcEquipmentMain(1),

  RtcEquipmentHighCamera(2),

  RtcEquipmentShareScreen(3);

  public static final ProtoAdapter<RtcEquipment> ADAPTER = new ProtoAdapter_RtcEquipment();

  private final int value;

  RtcEquipment(int value) {
    this.value = value;
  }

  /**
   * Returns null for any number other than 0 to 3. The Wire enum adapter turns that into
   * EnumConstantNotFoundException, which RtcConfig's decode catches.
   */
  public static RtcEquipment fromValue(int value) {
    switch (value) {
      case 0: return RtcEquipmentUnknown;
      case 1: return RtcEquipmentMain;
      case 2: return RtcEquipmentHighCamera;
      case 3: return RtcEquipmentShareScreen;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RtcEquipment extends EnumAdapter<RtcEquipment> {
    ProtoAdapter_RtcEquipment() {
      super(RtcEquipment.class);
    }

    @Override
    protected RtcEquipment fromValue(int value) {
      return RtcEquipment.fromValue(value);
    }
  }
}
