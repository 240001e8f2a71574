/*
 * Maps the wire numbers 0, 1 and 2 to three role constants and back, and ADAPTER reads and writes
 * them as protobuf enum varints.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RTCRole implements WireEnum {
  RTCRoleUnknown(0),

  RTCRoleBroadcaster(1),

  RTCRoleAudience(2);

  public static final ProtoAdapter<RTCRole> ADAPTER = new ProtoAdapter_RTCRole();

  private final int value;

  RTCRole(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RTCRole fromValue(int value) {
    switch (value) {
      case 0: return RTCRoleUnknown;
      case 1: return RTCRoleBroadcaster;
      case 2: return RTCRoleAudience;
      // Any other number, such as 3, yields null; the adapter reports that as a missing constant,
      // and message decoders then keep the raw number as an unknown field.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RTCRole extends EnumAdapter<RTCRole> {
    ProtoAdapter_RTCRole() {
      super(RTCRole.class);
    }

    @Override
    protected RTCRole fromValue(int value) {
      return RTCRole.fromValue(value);
    }
  }
}
