/*
 * Maps the two token-type constants to the wire integers 0 and 1 and provides ADAPTER to read and
 * write them as those integers.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TokenType implements WireEnum {
  TokenTypeUnknown(0),

  TokenTypeClient(1);

  public static final ProtoAdapter<TokenType> ADAPTER = new ProtoAdapter_TokenType();

  private final int value;

  TokenType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static TokenType fromValue(int value) {
    // Integers other than 0 and 1 map to null, which the adapter treats as a value it cannot map.
    switch (value) {
      case 0: return TokenTypeUnknown;
      case 1: return TokenTypeClient;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_TokenType extends EnumAdapter<TokenType> {
    ProtoAdapter_TokenType() {
      super(TokenType.class);
    }

    @Override
    protected TokenType fromValue(int value) {
      return TokenType.fromValue(value);
    }
  }
}
