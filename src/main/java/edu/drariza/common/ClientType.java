/*
 * Represents the client type field as three protobuf enum constants numbered 0 to 2, with a lookup
 * from number to constant that its Wire adapter relies on.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ClientType implements WireEnum {
  ClientTypeUnknown(0),

  ClientTypeStudentNormal(1),

  ClientTypeSupervisor(2);

  public static final ProtoAdapter<ClientType> ADAPTER = new ProtoAdapter_ClientType();

  private final int value;

  ClientType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ClientType fromValue(int value) {
    // Unmatched numbers, such as 3 or -1, return null, and ADAPTER's decode reports those with
    // EnumConstantNotFoundException.
    switch (value) {
      case 0: return ClientTypeUnknown;
      case 1: return ClientTypeStudentNormal;
      case 2: return ClientTypeSupervisor;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ClientType extends EnumAdapter<ClientType> {
    ProtoAdapter_ClientType() {
      super(ClientType.class);
    }

    /**
     * Delegates so that decode and fromValue share one mapping.
     */
    @Override
    protected ClientType fromValue(int value) {
      return ClientType.fromValue(value);
    }
  }
}
