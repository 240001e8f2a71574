/*
 * Defines the visibility states as protobuf enum constants numbered 0 and 1. ADAPTER maps numbers
 * read from messages back to constants through fromValue.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Visible implements WireEnum {
  VisibleUnknown(0),

  Visible_Hide(1);

  public static final ProtoAdapter<Visible> ADAPTER = new ProtoAdapter_Visible();

  private final int value;

  Visible(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static Visible fromValue(int value) {
    switch (value) {
      case 0: return VisibleUnknown;
      case 1: return Visible_Hide;
      // Any other number gives null, which EnumAdapter turns into an EnumConstantNotFoundException
      // for the message decoder to handle.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Visible extends EnumAdapter<Visible> {
    ProtoAdapter_Visible() {
      super(Visible.class);
    }

    @Override
    protected Visible fromValue(int value) {
      return Visible.fromValue(value);
    }
  }
}
