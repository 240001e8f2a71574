/*
 * Defines a protobuf enum for Wire that maps three constants to the numbers 0, 1 and 2. ADAPTER
 * turns wire numbers into constants through fromValue.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StudentStreamMode implements WireEnum {
  StudentStreamModeUnknown(0),

  StudentStreamModeSecondary(1),

  StudentStreamModePrimary(2);

  public static final ProtoAdapter<StudentStreamMode> ADAPTER = new ProtoAdapter_StudentStreamMode();

  private final int value;

  StudentStreamMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StudentStreamMode fromValue(int value) {
    switch (value) {
      case 0: return StudentStreamModeUnknown;
      case 1: return StudentStreamModeSecondary;
      case 2: return StudentStreamModePrimary;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_StudentStreamMode extends EnumAdapter<StudentStreamMode> {
    ProtoAdapter_StudentStreamMode() {
      super(StudentStreamMode.class);
    }

    @Override
    protected StudentStreamMode fromValue(int value) {
      // For a number with no constant, this returns null, and the decoder then throws
      // EnumConstantNotFoundException carrying that number. Message decoders catch that exception
      // to keep the raw number.
      return StudentStreamMode.fromValue(value);
    }
  }
}
