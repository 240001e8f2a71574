/*
 * Defines four role constants numbered 0 to 3 on the wire, with 0 as the unknown role, and the
 * Wire adapter that converts between those numbers and the constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EvStaticRole implements WireEnum {
  EvStaticRoleUnknown(0),

  EvStaticRoleShouke(1),

  EvStaticRoleFudao(2),

  EvStaticRoleStudent(3);

  public static final ProtoAdapter<EvStaticRole> ADAPTER = new ProtoAdapter_EvStaticRole();

  private final int value;

  EvStaticRole(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EvStaticRole fromValue(int value) {
    // A number outside 0 to 3, such as 4, returns null, and ADAPTER's decode then throws
    // EnumConstantNotFoundException.
    switch (value) {
      case 0: return EvStaticRoleUnknown;
      case 1: return EvStaticRoleShouke;
      case 2: return EvStaticRoleFudao;
      case 3: return EvStaticRoleStudent;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EvStaticRole extends EnumAdapter<EvStaticRole> {
    ProtoAdapter_EvStaticRole() {
      super(EvStaticRole.class);
    }

    /**
     * Routes lookups through fromValue so one switch defines the mapping.
     */
    @Override
    protected EvStaticRole fromValue(int value) {
      return EvStaticRole.fromValue(value);
    }
  }
}
