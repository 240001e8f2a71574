/*
 * Lists the auth types exchanged as protobuf enum numbers 0 to 3, translating between each number
 * and its constant for Wire's enum adapter.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuthType implements WireEnum {
  AuthTypeUnknown(0),

  AuthTypeBoard(1),

  AuthTypeCourseware(2),

  AuthTypeQuiz(3);

  public static final ProtoAdapter<AuthType> ADAPTER = new ProtoAdapter_AuthType();

  private final int value;

  AuthType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static AuthType fromValue(int value) {
    // An unlisted number such as 4 returns null, which ADAPTER's decode turns into an
    // EnumConstantNotFoundException.
    switch (value) {
      case 0: return AuthTypeUnknown;
      case 1: return AuthTypeBoard;
      case 2: return AuthTypeCourseware;
      case 3: return AuthTypeQuiz;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Defers to fromValue above, so a new constant needs a matching case there before it can be
   * decoded.
   */
  private static final class ProtoAdapter_AuthType extends EnumAdapter<AuthType> {
    ProtoAdapter_AuthType() {
      super(AuthType.class);
    }

    @Override
    protected AuthType fromValue(int value) {
      return AuthType.fromValue(value);
    }
  }
}
