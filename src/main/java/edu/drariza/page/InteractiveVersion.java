/*
 * Maps the wire numbers 0, 1 and 2 to InteractiveVersion constants for protobuf enum fields, with
 * an adapter that converts between numbers and constants in both directions.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveVersion implements WireEnum {
  InteractiveVersionUnknown(0),

  InteractiveVersionLego(1),

  InteractiveVersionDefault(2);

  public static final ProtoAdapter<InteractiveVersion> ADAPTER = new ProtoAdapter_InteractiveVersion();

  private final int value;

  InteractiveVersion(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static InteractiveVersion fromValue(int value) {
    // A number outside 0 to 2 gives null, and the EnumAdapter then throws
    // EnumConstantNotFoundException for message decoders to handle.
    switch (value) {
      case 0: return InteractiveVersionUnknown;
      case 1: return InteractiveVersionLego;
      case 2: return InteractiveVersionDefault;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // This is the number written on the wire; for example, InteractiveVersionLego encodes as 1.
    return value;
  }

  private static final class ProtoAdapter_InteractiveVersion extends EnumAdapter<InteractiveVersion> {
    ProtoAdapter_InteractiveVersion() {
      super(InteractiveVersion.class);
    }

    @Override
    protected InteractiveVersion fromValue(int value) {
      return InteractiveVersion.fromValue(value);
    }
  }
}
