/*
 * Names the three auth status values, numbered 0 to 2 on the wire, and supplies the adapter Wire
 * uses to encode and decode them.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuthStatus implements WireEnum {
  AuthStatusUnknown(0),

  AuthStatusFullAuth(1),

  AuthStatusNoAuth(2);

  public static final ProtoAdapter<AuthStatus> ADAPTER = new ProtoAdapter_AuthStatus();

  private final int value;

  AuthStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static AuthStatus fromValue(int value) {
    // Numbers outside 0 to 2 give null, which makes ADAPTER's decode throw
    // EnumConstantNotFoundException.
    switch (value) {
      case 0: return AuthStatusUnknown;
      case 1: return AuthStatusFullAuth;
      case 2: return AuthStatusNoAuth;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // The encoder writes this number, not the ordinal, so constant order could change without
    // changing the wire format.
    return value;
  }

  private static final class ProtoAdapter_AuthStatus extends EnumAdapter<AuthStatus> {
    ProtoAdapter_AuthStatus() {
      super(AuthStatus.class);
    }

    @Override
    protected AuthStatus fromValue(int value) {
      return AuthStatus.fromValue(value);
    }
  }
}
