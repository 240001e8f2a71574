/*
 * Maps the four group kinds to their protobuf numbers 0 to 3 and back. getValue gives the number
 * that is written, and fromValue reverses it through a switch. For example, 2 yields
 * PKGroupTypeMirror, and any unlisted number yields null. The nested adapter uses that null to
 * reject the number when reading.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PKGroupType implements WireEnum {
  PKGroupTypeUnknown(0),

  PKGroupTypeReal(1),

  PKGroupTypeMirror(2),

  PKGroupTypeRobot(3);

  public static final ProtoAdapter<PKGroupType> ADAPTER = new ProtoAdapter_PKGroupType();

  private final int value;

  PKGroupType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static PKGroupType fromValue(int value) {
    switch (value) {
      case 0: return PKGroupTypeUnknown;
      case 1: return PKGroupTypeReal;
      case 2: return PKGroupTypeMirror;
      case 3: return PKGroupTypeRobot;
      default: return null;
    }
  }

  private static final class ProtoAdapter_PKGroupType extends EnumAdapter<PKGroupType> {
    ProtoAdapter_PKGroupType() {
      super(PKGroupType.class);
    }

    @Override
    protected PKGroupType fromValue(int value) {
      return PKGroupType.fromValue(value);
    }
  }
}
