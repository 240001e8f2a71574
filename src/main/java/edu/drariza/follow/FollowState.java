/*
 * Pairs each follow state with its protobuf wire number, 0 or 1, and supplies the Wire adapter
 * that turns those numbers back into constants when follow messages are decoded.
 */
package edu.drariza.follow;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FollowState implements WireEnum {
  FollowStateUnknown(0),

  FollowStateBegun(1);

  public static final ProtoAdapter<FollowState> ADAPTER = new ProtoAdapter_FollowState();

  private final int value;

  FollowState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FollowState fromValue(int value) {
    switch (value) {
      case 0: return FollowStateUnknown;
      case 1: return FollowStateBegun;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_FollowState extends EnumAdapter<FollowState> {
    ProtoAdapter_FollowState() {
      super(FollowState.class);
    }

    @Override
    protected FollowState fromValue(int value) {
      // Any number other than 0 or 1 yields null here, which EnumAdapter reports as
      // EnumConstantNotFoundException, so message decoders can keep the raw value instead of
      // failing.
      return FollowState.fromValue(value);
    }
  }
}
