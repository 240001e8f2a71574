/*
 * Maps protobuf numbers 0 to 3 to Unknown, Leave, Background and Foreground and back, and ADAPTER
 * reads and writes these numbers on the wire.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserCurStatus implements WireEnum {
  Unknown(0),

  Leave(1),

  Background(2),

  Foreground(3);

  public static final ProtoAdapter<UserCurStatus> ADAPTER = new ProtoAdapter_UserCurStatus();

  private final int value;

  UserCurStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserCurStatus fromValue(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Leave;
      case 2: return Background;
      case 3: return Foreground;
      // Numbers outside 0 to 3 give null. ADAPTER reports such a number as an
      // EnumConstantNotFoundException, which UserCurrentState.decode catches.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserCurStatus extends EnumAdapter<UserCurStatus> {
    ProtoAdapter_UserCurStatus() {
      super(UserCurStatus.class);
    }

    @Override
    protected UserCurStatus fromValue(int value) {
      return UserCurStatus.fromValue(value);
    }
  }
}
