/*
 * Wire enum for a match outcome that maps each constant to its wire number, 0 to 3. ADAPTER writes
 * getValue() as a varint and reads numbers back through fromValue.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CompeteResult implements WireEnum {
  /**
   * 未知结果
   */
  CompeteResultUnknown(0),

  /**
   * 胜
   */
  CompeteResultWin(1),

  /**
   * 平局
   */
  CompeteResultDraw(2),

  /**
   * 负
   */
  CompeteResultLose(3);

  public static final ProtoAdapter<CompeteResult> ADAPTER = new ProtoAdapter_CompeteResult();

  private final int value;

  CompeteResult(int value) {
    this.value = value;
  }

  public static CompeteResult fromValue(int value) {
    switch (value) {
      case 0: return CompeteResultUnknown;
      case 1: return CompeteResultWin;
      case 2: return CompeteResultDraw;
      case 3: return CompeteResultLose;
      // Any other number, such as 4, yields null. The enum adapter then throws a not-found error,
      // which message decoders can catch and keep as an unknown field.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CompeteResult extends EnumAdapter<CompeteResult> {
    ProtoAdapter_CompeteResult() {
      super(CompeteResult.class);
    }

    @Override
    protected CompeteResult fromValue(int value) {
      return CompeteResult.fromValue(value);
    }
  }
}
