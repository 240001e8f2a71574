/*
 * Maps the protobuf numbers 0 and 1 to enum constants and back, and supplies an adapter that reads
 * and writes them as integers. A number with no constant makes fromValue return null, which the
 * library's EnumAdapter turns into EnumConstantNotFoundException while decoding.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EditState implements WireEnum {
  EditState_Unknown(0),

  EditState_Draft(1);

  public static final ProtoAdapter<EditState> ADAPTER = new ProtoAdapter_EditState();

  private final int value;

  EditState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EditState fromValue(int value) {
    switch (value) {
      case 0: return EditState_Unknown;
      case 1: return EditState_Draft;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EditState extends EnumAdapter<EditState> {
    ProtoAdapter_EditState() {
      super(EditState.class);
    }

    @Override
    protected EditState fromValue(int value) {
      return EditState.fromValue(value);
    }
  }
}
