package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Fsm implements WireEnum {
  FsmUnknown(0),

  RoomStatus(1);

  public static final ProtoAdapter<Fsm> ADAPTER = new ProtoAdapter_Fsm();

  private final int value;

  Fsm(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static Fsm fromValue(int value) {
    switch (value) {
      case 0: return FsmUnknown;
      case 1: return RoomStatus;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Fsm extends EnumAdapter<Fsm> {
    ProtoAdapter_Fsm() {
      super(Fsm.class);
    }

    @Override
    protected Fsm fromValue(int value) {
      return Fsm.fromValue(value);
    }
  }
}
