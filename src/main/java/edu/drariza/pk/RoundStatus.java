/*
 * Enumerates round states and maps each to a fixed protobuf number, with a Wire adapter for
 * encoding and decoding.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoundStatus implements WireEnum {
  /**
   * 未知
   */
  RoundStatusUnknown(0),

  /**
   * 正在竞争中
   */
  RoundStatusCompeting(1),

  /**
   * 竞争结束
   */
  RoundStatusEnd(2);

  public static final ProtoAdapter<RoundStatus> ADAPTER = new ProtoAdapter_RoundStatus();

  private final int value;

  RoundStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoundStatus fromValue(int value) {
    // Lookup is by explicit number rather than ordinal, so reordering constants does not change
    // the mapping. Any other number yields null.
    switch (value) {
      case 0: return RoundStatusUnknown;
      case 1: return RoundStatusCompeting;
      case 2: return RoundStatusEnd;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoundStatus extends EnumAdapter<RoundStatus> {
    ProtoAdapter_RoundStatus() {
      super(RoundStatus.class);
    }

    /**
     * Delegates to the static lookup, so the adapter recognises exactly the three numbers listed
     * above.
     */
    @Override
    protected RoundStatus fromValue(int value) {
      return RoundStatus.fromValue(value);
    }
  }
}
