/*
 * Maps the two known secret-version numbers, 0 and 1, to constants and back for Wire messages. For
 * any other number fromValue returns null, and the nested adapter turns that into an
 * EnumConstantNotFoundException on decode.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SecretVersion implements WireEnum {
  SecretVersionUnknown(0),

  SecretVersionV4(1);

  public static final ProtoAdapter<SecretVersion> ADAPTER = new ProtoAdapter_SecretVersion();

  /**
   * The wire number that getValue reports and that encoding uses, not ordinal().
   */
  private final int value;

  SecretVersion(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SecretVersion fromValue(int value) {
    switch (value) {
      case 0: return SecretVersionUnknown;
      case 1: return SecretVersionV4;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SecretVersion extends EnumAdapter<SecretVersion> {
    ProtoAdapter_SecretVersion() {
      super(SecretVersion.class);
    }

    @Override
    protected SecretVersion fromValue(int value) {
      return SecretVersion.fromValue(value);
    }
  }
}
