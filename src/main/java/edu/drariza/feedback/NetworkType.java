/*
 * Maps three network kinds to the wire numbers 0, 1 and 2, and supplies the adapter that reads and
 * writes them as varints.
 */
package edu.drariza.feedback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum NetworkType implements WireEnum {
  NetworkTypeUnknown(0),

  NetworkTypeWifi(1),

  NetworkTypeMobile(2);

  public static final ProtoAdapter<NetworkType> ADAPTER = new ProtoAdapter_NetworkType();

  private final int value;

  NetworkType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static NetworkType fromValue(int value) {
    switch (value) {
      case 0: return NetworkTypeUnknown;
      case 1: return NetworkTypeWifi;
      case 2: return NetworkTypeMobile;
      // A null here makes EnumAdapter throw EnumConstantNotFoundException, which the message
      // decoders catch so they can keep the number as an unknown field.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_NetworkType extends EnumAdapter<NetworkType> {
    ProtoAdapter_NetworkType() {
      super(NetworkType.class);
    }

    @Override
    protected NetworkType fromValue(int value) {
      return NetworkType.fromValue(value);
    }
  }
}
