/*
 * Declares a protobuf enum with a single constant, FeedbackStatusUnknown, numbered 0, and the Wire
 * adapter for it.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FeedbackStatus implements WireEnum {
  FeedbackStatusUnknown(0);

  public static final ProtoAdapter<FeedbackStatus> ADAPTER = new ProtoAdapter_FeedbackStatus();

  private final int value;

  FeedbackStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FeedbackStatus fromValue(int value) {
    // Only 0 maps to a constant. Every other number returns null, so ADAPTER's decode throws
    // EnumConstantNotFoundException for any value except 0.
    switch (value) {
      case 0: return FeedbackStatusUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // Always 0, the only value defined.
    return value;
  }

  private static final class ProtoAdapter_FeedbackStatus extends EnumAdapter<FeedbackStatus> {
    ProtoAdapter_FeedbackStatus() {
      super(FeedbackStatus.class);
    }

    @Override
    protected FeedbackStatus fromValue(int value) {
      return FeedbackStatus.fromValue(value);
    }
  }
}
