/*
 * Lists three envelope kinds with wire numbers 0, 1 and 2 and lets protobuf messages carry them
 * through ADAPTER, which turns numbers back into constants through fromValue.
 */
package edu.drariza.envelope;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnvelopeType implements WireEnum {
  EnvelopUnknown(0),

  EnvelopeBatter(1),

  EnvelopeFix(2);

  public static final ProtoAdapter<EnvelopeType> ADAPTER = new ProtoAdapter_EnvelopeType();

  private final int value;

  EnvelopeType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EnvelopeType fromValue(int value) {
    switch (value) {
      case 0: return EnvelopUnknown;
      case 1: return EnvelopeBatter;
      case 2: return EnvelopeFix;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EnvelopeType extends EnumAdapter<EnvelopeType> {
    ProtoAdapter_EnvelopeType() {
      super(EnvelopeType.class);
    }

    @Override
    protected EnvelopeType fromValue(int value) {
      return EnvelopeType.fromValue(value);
    }
  }
}
