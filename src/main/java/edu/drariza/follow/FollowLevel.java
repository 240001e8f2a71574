/*
 * Lists six follow levels with their protobuf numbers, and ADAPTER maps those numbers to constants
 * when messages are read or written.
 */
package edu.drariza.follow;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FollowLevel implements WireEnum {
  FollowLevelUnknown(0),

  UnknownLevel(1),

  Great(2),

  Excellent(3),

  KeepTrying(4),

  Good(5);

  public static final ProtoAdapter<FollowLevel> ADAPTER = new ProtoAdapter_FollowLevel();

  private final int value;

  FollowLevel(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FollowLevel fromValue(int value) {
    // The wire number, not the ordinal, decides the mapping; any number outside 0 to 5 gives null,
    // which EnumAdapter turns into EnumConstantNotFoundException for decoders.
    switch (value) {
      case 0: return FollowLevelUnknown;
      case 1: return UnknownLevel;
      case 2: return Great;
      case 3: return Excellent;
      case 4: return KeepTrying;
      case 5: return Good;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_FollowLevel extends EnumAdapter<FollowLevel> {
    ProtoAdapter_FollowLevel() {
      super(FollowLevel.class);
    }

    @Override
    protected FollowLevel fromValue(int value) {
      return FollowLevel.fromValue(value);
    }
  }
}
