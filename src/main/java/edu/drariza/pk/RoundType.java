/*
 * Enumerates round kinds, each tied to an explicit protobuf number, with a Wire EnumAdapter to
 * read and write them.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoundType implements WireEnum {
  RoundTypeUnknown(0),

  RoundTypeSign(1),

  /**
   * 答题挑战
   */
  RoundTypeQuiz(2),

  /**
   * 跟随挑战
   */
  RoundTypeFollow(3),

  RoundTypeCompleteRoom(4);

  public static final ProtoAdapter<RoundType> ADAPTER = new ProtoAdapter_RoundType();

  private final int value;

  RoundType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoundType fromValue(int value) {
    // Numbers 0 to 4 map to constants and anything else returns null. For example, 5 or -1 both
    // give null, which callers must handle.
    switch (value) {
      case 0: return RoundTypeUnknown;
      case 1: return RoundTypeSign;
      case 2: return RoundTypeQuiz;
      case 3: return RoundTypeFollow;
      case 4: return RoundTypeCompleteRoom;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoundType extends EnumAdapter<RoundType> {
    ProtoAdapter_RoundType() {
      super(RoundType.class);
    }

    @Override
    protected RoundType fromValue(int value) {
      // Uses the static table above, so adding a constant also needs a new case there to be
      // decodable.
      return RoundType.fromValue(value);
    }
  }
}
