/*
 * Lists the user audit statuses with their protobuf numbers 0 to 2; ADAPTER turns wire integers
 * back into constants through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserAuditStatus implements WireEnum {
  UserAuditUnknown(0),

  UserAuditWarn(1),

  UserAuditInterrupt(2);

  public static final ProtoAdapter<UserAuditStatus> ADAPTER = new ProtoAdapter_UserAuditStatus();

  private final int value;

  private UserAuditStatus(int value) {
    this.value = value;
  }

  /**
   * Returns null for any number outside 0 to 2. EnumAdapter then raises
   * EnumConstantNotFoundException, which UserAuditState's decoder catches.
   */
  public static UserAuditStatus fromValue(int value) {
    switch (value) {
      case 0: return UserAuditUnknown;
      case 1: return UserAuditWarn;
      case 2: return UserAuditInterrupt;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserAuditStatus extends EnumAdapter<UserAuditStatus> {
    ProtoAdapter_UserAuditStatus() {
      super(UserAuditStatus.class);
    }

    @Override
    protected UserAuditStatus fromValue(int value) {
      return UserAuditStatus.fromValue(value);
    }
  }
}
