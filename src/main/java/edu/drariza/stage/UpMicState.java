/*
 * Maps up-mic state wire numbers 0, 1 and 2 to enum constants and back, with a Wire adapter that
 * UpMicInfo and UpdateUpMicStateRequest use to read and write these fields.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UpMicState implements WireEnum {
  UpMicStateUnknown(0),

  UpMicStateSuccess(1),

  UpMicStateInit(2);

  public static final ProtoAdapter<UpMicState> ADAPTER = new ProtoAdapter_UpMicState();

  private final int value;

  UpMicState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UpMicState fromValue(int value) {
    // Numbers outside 0 to 2 return null, which the adapter reports as an unknown constant so the
    // decoding message can keep the raw number.
    switch (value) {
      case 0: return UpMicStateUnknown;
      case 1: return UpMicStateSuccess;
      case 2: return UpMicStateInit;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UpMicState extends EnumAdapter<UpMicState> {
    ProtoAdapter_UpMicState() {
      super(UpMicState.class);
    }

    @Override
    protected UpMicState fromValue(int value) {
      return UpMicState.fromValue(value);
    }
  }
}
