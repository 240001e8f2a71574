/*
 * Maps the three teacher-state constants to the wire integers 0, 1 and 2. ADAPTER reads and writes
 * each constant as its integer, using fromValue to decode and getValue to encode.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TeacherState implements WireEnum {
  TeacherStateUnknown(0),

  TeacherStateInsideRoom(1),

  TeacherStateOutsideRoom(2);

  public static final ProtoAdapter<TeacherState> ADAPTER = new ProtoAdapter_TeacherState();

  private final int value;

  TeacherState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static TeacherState fromValue(int value) {
    // Any integer other than 0, 1 or 2 yields null, and the adapter below relies on that null to
    // flag a value it cannot map.
    switch (value) {
      case 0: return TeacherStateUnknown;
      case 1: return TeacherStateInsideRoom;
      case 2: return TeacherStateOutsideRoom;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_TeacherState extends EnumAdapter<TeacherState> {
    ProtoAdapter_TeacherState() {
      super(TeacherState.class);
    }

    @Override
    protected TeacherState fromValue(int value) {
      return TeacherState.fromValue(value);
    }
  }
}
