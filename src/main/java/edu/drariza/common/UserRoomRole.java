/*
 * Maps protobuf numbers 0 to 4 to the unknown, room teacher, group teacher, student and supervisor
 * roles and back, and ADAPTER reads and writes these numbers on the wire.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserRoomRole implements WireEnum {
  UserRoomRoleUnknown(0),

  UserRoomRoleRoomTeacher(1),

  UserRoomRoleGroupTeacher(2),

  UserRoomRoleStudent(3),

  UserRoomRoleSupervisor(4);

  public static final ProtoAdapter<UserRoomRole> ADAPTER = new ProtoAdapter_UserRoomRole();

  private final int value;

  UserRoomRole(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserRoomRole fromValue(int value) {
    switch (value) {
      case 0: return UserRoomRoleUnknown;
      case 1: return UserRoomRoleRoomTeacher;
      case 2: return UserRoomRoleGroupTeacher;
      case 3: return UserRoomRoleStudent;
      case 4: return UserRoomRoleSupervisor;
      // Numbers outside 0 to 4 give null. ADAPTER turns that null into an
      // EnumConstantNotFoundException carrying the number, which message decoders can catch and
      // keep as an unknown field.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserRoomRole extends EnumAdapter<UserRoomRole> {
    ProtoAdapter_UserRoomRole() {
      super(UserRoomRole.class);
    }

    @Override
    protected UserRoomRole fromValue(int value) {
      // EnumAdapter calls this for each decoded number, so any role added to the enum must also
      // get a case in the static fromValue.
      return UserRoomRole.fromValue(value);
    }
  }
}
