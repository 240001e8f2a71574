/*
 * Maps protobuf number 0 to UserChatStatusUnknown and back, and ADAPTER reads and writes that
 * number on the wire.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserChatStatus implements WireEnum {
  UserChatStatusUnknown(0);

  public static final ProtoAdapter<UserChatStatus> ADAPTER = new ProtoAdapter_UserChatStatus();

  private final int value;

  UserChatStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserChatStatus fromValue(int value) {
    switch (value) {
      case 0: return UserChatStatusUnknown;
      // Any other number gives null here. ADAPTER reports that null as an
      // EnumConstantNotFoundException carrying the number it could not map.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserChatStatus extends EnumAdapter<UserChatStatus> {
    ProtoAdapter_UserChatStatus() {
      super(UserChatStatus.class);
    }

    @Override
    protected UserChatStatus fromValue(int value) {
      return UserChatStatus.fromValue(value);
    }
  }
}
