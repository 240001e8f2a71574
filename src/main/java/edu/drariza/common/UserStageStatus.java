/*
 * Maps the five stage states of a user to the fixed numbers they carry on the wire, and gives Wire
 * an adapter that turns a decoded number back into a constant.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserStageStatus implements WireEnum {
  UserStageStatusUnknown(0),

  UserStageStatusOnBottomPositionStage(1),

  UserStageStatusOnBottomDefaultStage(2),

  UserStageStatusOnTopStage(3),

  UserStageStatusOffStage(4);

  public static final ProtoAdapter<UserStageStatus> ADAPTER = new ProtoAdapter_UserStageStatus();

  private final int value;

  UserStageStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserStageStatus fromValue(int value) {
    // Only 0 through 4 map to a constant, e.g. 3 gives UserStageStatusOnTopStage; any other
    // number, such as 5 or -1, yields null, which the adapter reports as an unknown constant.
    switch (value) {
      case 0: return UserStageStatusUnknown;
      case 1: return UserStageStatusOnBottomPositionStage;
      case 2: return UserStageStatusOnBottomDefaultStage;
      case 3: return UserStageStatusOnTopStage;
      case 4: return UserStageStatusOffStage;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserStageStatus extends EnumAdapter<UserStageStatus> {
    ProtoAdapter_UserStageStatus() {
      super(UserStageStatus.class);
    }

    @Override
    protected UserStageStatus fromValue(int value) {
      return UserStageStatus.fromValue(value);
    }
  }
}
