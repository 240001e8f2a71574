/*
 * Maps five emoji kinds to protobuf enum numbers 0 through 4. fromValue converts a number back to
 * a constant, and ADAPTER decodes through it. Any other number yields null, which the adapter
 * turns into an EnumConstantNotFoundException.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EmojiType implements WireEnum {
  EmojiTypeUnknown(0),

  EmojiTypeToast(1),

  EmojiTypeFistBump(2),

  EmojiTypeHead(3),

  EmojiTypeHighFive(4);

  public static final ProtoAdapter<EmojiType> ADAPTER = new ProtoAdapter_EmojiType();

  private final int value;

  EmojiType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EmojiType fromValue(int value) {
    switch (value) {
      case 0: return EmojiTypeUnknown;
      case 1: return EmojiTypeToast;
      case 2: return EmojiTypeFistBump;
      case 3: return EmojiTypeHead;
      case 4: return EmojiTypeHighFive;
      // Any number other than 0 to 4, such as 5 or -1, gives null.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EmojiType extends EnumAdapter<EmojiType> {
    ProtoAdapter_EmojiType() {
      super(EmojiType.class);
    }

    @Override
    protected EmojiType fromValue(int value) {
      // Attention2Student's decode catches the exception raised for a null result here and keeps
      // the raw number as an unknown field.
      return EmojiType.fromValue(value);
    }
  }
}
