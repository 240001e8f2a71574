/*
 * Maps three audit outcomes for a user's video to the wire numbers 0, 1 and 2, and supplies the
 * Wire adapter that converts between them.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserVideoAudit implements WireEnum {
  UserVideoAuditUnknown(0),

  Interrupt(1),

  Warning(2);

  public static final ProtoAdapter<UserVideoAudit> ADAPTER = new ProtoAdapter_UserVideoAudit();

  private final int value;

  UserVideoAudit(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserVideoAudit fromValue(int value) {
    // Numbers outside 0 to 2, e.g. 3, give null, so the adapter throws its not-found error and
    // UserVideoCqcState keeps the raw number as an unknown field.
    switch (value) {
      case 0: return UserVideoAuditUnknown;
      case 1: return Interrupt;
      case 2: return Warning;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserVideoAudit extends EnumAdapter<UserVideoAudit> {
    ProtoAdapter_UserVideoAudit() {
      super(UserVideoAudit.class);
    }

    @Override
    protected UserVideoAudit fromValue(int value) {
      return UserVideoAudit.fromValue(value);
    }
  }
}
