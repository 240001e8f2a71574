/*
 * Defines the text alignment values with their protobuf wire numbers 0 to 3. It also provides an
 * adapter that maps numbers back to constants for Wire decoding.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TextAlign implements WireEnum {
  TextAlign_Unknown(0),

  TextAlign_Left(1),

  TextAlign_Center(2),

  TextAlign_Right(3);

  public static final ProtoAdapter<TextAlign> ADAPTER = new ProtoAdapter_TextAlign();

  private final int value;

  TextAlign(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static TextAlign fromValue(int value) {
    switch (value) {
      case 0: return TextAlign_Unknown;
      case 1: return TextAlign_Left;
      case 2: return TextAlign_Center;
      case 3: return TextAlign_Right;
      // Any number outside 0 to 3 gives null. EnumAdapter then raises
      // EnumConstantNotFoundException, which message decoders can catch to keep the raw value.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_TextAlign extends EnumAdapter<TextAlign> {
    ProtoAdapter_TextAlign() {
      super(TextAlign.class);
    }

    @Override
    protected TextAlign fromValue(int value) {
      return TextAlign.fromValue(value);
    }
  }
}
